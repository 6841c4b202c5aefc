// Stand-in for the Polyv SDK's Video. Only its advertisement type is used; the stand-in player has
// no advertisements, so ADMatter carries nothing.
package com.easefun.polyvsdk;

public class Video {
    public static class ADMatter {
    }
}
