// Stand-in for CardStackView (com.yuyakaido.android.cardstackview, not served by Maven Central): where the cards behind the top card peek out.
package com.yuyakaido.android.cardstackview;

public enum StackFrom { None, Top, TopAndLeft, TopAndRight, Bottom, BottomAndLeft, BottomAndRight, Left, Right }
