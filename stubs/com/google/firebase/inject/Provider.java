// Stand-in for Firebase inject (not served here): gives a value.
package com.google.firebase.inject;

public interface Provider {
    Object get();
}
