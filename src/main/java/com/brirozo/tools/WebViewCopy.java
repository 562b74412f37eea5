package com.brirozo.tools;

/**
 * Holds the text copied out of an article page.
 */
public class WebViewCopy {
}
