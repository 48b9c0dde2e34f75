// Stand-in for Facebook Audience Network (no registry here serves it): it serves no ad.
package com.facebook.ads;

public interface Ad {
}
