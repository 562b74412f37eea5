package com.brirozo.tools;

/**
 * The type of the article screens' copy field, which nothing sets; it holds nothing.
 */
public class WebViewCopy {
}
