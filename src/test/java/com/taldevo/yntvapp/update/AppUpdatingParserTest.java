package com.taldevo.yntvapp.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AppUpdatingParserTest {

    @Test
    public void parseXml_mapsEachChildOfUpdateToItsText() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<update>\n"
                + "    <versionCode>2</versionCode>\n    <fileName>yntvapp</fileName>\n"
                + "    <loadUrl>http://h.example/a/yntvapp.apk</loadUrl>\n    <name>云南电视</name>\n</update>\n";
        HashMap<String, String> map = new AppUpdatingParser().parseXml(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        HashMap<String, String> expected = new HashMap<>();
        expected.put("versionCode", "2");
        expected.put("fileName", "yntvapp");
        expected.put("loadUrl", "http://h.example/a/yntvapp.apk");
        expected.put("name", "云南电视");
        assertEquals(expected, map);
    }
}
