// Stand-in for play-services-ads' load error, which no registry here serves: the only error here
// is that no ad server can be reached.
package com.google.android.gms.ads;

public class LoadAdError {
    public String getMessage() {
        return "No ad server can be reached";
    }
}
