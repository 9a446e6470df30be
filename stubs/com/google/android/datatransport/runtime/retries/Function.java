// Stand-in for Google's datatransport library (not served here): a step that maps an input to a result.
package com.google.android.datatransport.runtime.retries;

public interface Function {
    Object apply(Object input);
}
