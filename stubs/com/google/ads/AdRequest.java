// Stand-in for the AdMob SDK's ad request: no ad network is asked.
package com.google.ads;

/**
 * Empty here, unlike AdMob's request, which has methods.
 */
public class AdRequest {
}
