// Stand-in for Android's platform SAX parser (Expat), which reports namespaces and so fills localName.
// The JVM's default parser does not; this factory hands on to it with namespace awareness on. It is chosen with
// -Djavax.xml.parsers.SAXParserFactory=com.elsaVan.stubs.PlatformSAXParserFactory.
package com.elsaVan.stubs;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class PlatformSAXParserFactory extends SAXParserFactory {
	private final SAXParserFactory platform = SAXParserFactory.newDefaultInstance();

	public PlatformSAXParserFactory() {
		platform.setNamespaceAware(true);
	}

	@Override
	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return platform.newSAXParser();
	}

	@Override
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		platform.setFeature(name, value);
	}

	@Override
	public boolean getFeature(String name) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return platform.getFeature(name);
	}
}
