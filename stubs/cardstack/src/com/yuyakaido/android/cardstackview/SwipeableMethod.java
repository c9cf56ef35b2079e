// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, not served by Maven Central): how a card may be swiped.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod { AutomaticAndManual, Automatic, Manual, None }
