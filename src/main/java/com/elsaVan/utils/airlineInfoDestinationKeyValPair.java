/*
 * Plain holder for one destination's baggage allowance and fee texts plus five preferred-class
 * slots, all public and mutable Strings.
 */
package com.elsaVan.utils;

public class airlineInfoDestinationKeyValPair {
	public String destinationDescription;
	public String dimensionsWeight;
	public String regularSizeWeightFees;
	public String overweightFees;
	public String oversizedFees;
	public String preferredClasses1;
	public String preferredClasses2;
	public String preferredClasses3;
	public String preferredClasses4;
	public String preferredClasses5;

	/**
	 * Stores each argument unchanged in the field of the same name; nulls are kept, and fees and
	 * sizes stay as whatever text the caller passed.
	 */
	public airlineInfoDestinationKeyValPair(String destinationDescription, String dimensionsWeight,
			String regularSizeWeightFees, String overweightFees, String oversizedFees,
			String preferredClasses1, String preferredClasses2, String preferredClasses3,
			String preferredClasses4, String preferredClasses5) {
		this.destinationDescription = destinationDescription;
		this.dimensionsWeight = dimensionsWeight;
		this.regularSizeWeightFees = regularSizeWeightFees;
		this.overweightFees = overweightFees;
		this.oversizedFees = oversizedFees;
		this.preferredClasses1 = preferredClasses1;
		this.preferredClasses2 = preferredClasses2;
		this.preferredClasses3 = preferredClasses3;
		this.preferredClasses4 = preferredClasses4;
		this.preferredClasses5 = preferredClasses5;
	}
}
