// Stand-in for the audience network's ad type, which no registry here serves.
package com.facebook.ads;

public interface Ad {
}
