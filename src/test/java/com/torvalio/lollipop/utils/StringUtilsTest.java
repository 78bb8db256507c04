/*
 * Plain JUnit checks of StringUtils: the mobile number rule, the shape of an e-mail address and
 * the encoding of a query string from a map.
 */
package com.torvalio.lollipop.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void isMobileTakesElevenDigitsStartingWithOne() {
        assertTrue(StringUtils.isMobile("13800138000"));
        assertFalse(StringUtils.isMobile("1380013800"));
        assertFalse(StringUtils.isMobile("23800138000"));
        assertFalse(StringUtils.isMobile("1380013800a"));
        // null gives false rather than an exception.
        assertFalse(StringUtils.isMobile(null));
    }

    @Test
    public void checkEmailNeedsNameAtDomain() {
        assertTrue(StringUtils.checkEmail("someone@mail.example"));
        // The domain needs a dot after the @.
        assertFalse(StringUtils.checkEmail("someone@mail"));
        assertFalse(StringUtils.checkEmail("someone.mail.example"));
        assertFalse(StringUtils.checkEmail(""));
    }

    @Test
    public void prepareParamEncodesEachPair() {
        // LinkedHashMap keeps insertion order, so the pairs come out in a known order.
        Map<String, String> params = new LinkedHashMap<>();
        assertEquals("", StringUtils.prepareParam(params));
        params.put("access_token", "a b");
        params.put("q", "健身&x");
        // A space becomes +, an & inside a value becomes %26, and Chinese text is sent as
        // percent-encoded UTF-8 bytes.
        assertEquals("access_token=a+b&q=%E5%81%A5%E8%BA%AB%26x", StringUtils.prepareParam(params));
    }
}
