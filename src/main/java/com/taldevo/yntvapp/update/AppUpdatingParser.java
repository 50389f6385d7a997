/*
 * Reads the update description XML into a flat map from element name to element text.
 */
package com.taldevo.yntvapp.update;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AppUpdatingParser {

	/**
	 * 解析 version.xml：&lt;update&gt; 下每个子元素的文本存为一项
	 */
	public HashMap<String, String> parseXml(InputStream inStream)
			throws XmlPullParserException, IOException {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		XmlPullParser parser = Xml.newPullParser();
		// A null encoding lets the parser take the encoding from the XML declaration.
		parser.setInput(inStream, null);
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// Depth 2 is a direct child of the root, e.g.
			// <update><versionCode>5</versionCode></update> maps versionCode to "5".
			if (eventType == XmlPullParser.START_TAG && parser.getDepth() == 2) {
				// nextText leaves the parser on the end tag. A repeated name keeps only its last
				// text.
				hashMap.put(parser.getName(), parser.nextText());
			}
			eventType = parser.next();
		}
		return hashMap;
	}
}
