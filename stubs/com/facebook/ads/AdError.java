// Stand-in for the audience network's ad error, which no registry here serves: the only error here
// is that no ad server can be reached.
package com.facebook.ads;

public class AdError {
    public String getErrorMessage() {
        return "No ad server can be reached";
    }
}
