// Stand-in for the Audience Network SDK, which no registry here serves: an ad of any kind.
package com.facebook.ads;

public interface Ad {
}
