package androidx.recyclerview;

public final class R {
  private R() {
  }

  public static final class attr {

    public static int fastScrollEnabled=0x7f0400f1;

    public static int fastScrollHorizontalThumbDrawable=0x7f0400f2;

    public static int fastScrollHorizontalTrackDrawable=0x7f0400f3;

    public static int fastScrollVerticalThumbDrawable=0x7f0400f4;

    public static int fastScrollVerticalTrackDrawable=0x7f0400f5;

    public static int layoutManager=0x7f04014a;

    public static int recyclerViewStyle=0x7f0401f5;

    public static int reverseLayout=0x7f0401fa;

    public static int spanCount=0x7f040211;

    public static int stackFromEnd=0x7f04021c;

    private attr() {
    }
  }

  public static final class dimen {

    public static int fastscroll_default_thickness=0x7f07006d;

    public static int fastscroll_margin=0x7f07006e;

    public static int fastscroll_minimum_range=0x7f07006f;

    public static int item_touch_helper_max_drag_scroll_per_frame=0x7f070077;

    public static int item_touch_helper_swipe_escape_max_velocity=0x7f070078;

    public static int item_touch_helper_swipe_escape_velocity=0x7f070079;

    private dimen() {
    }
  }

  public static final class id {

    public static int item_touch_helper_previous_elevation=0x7f090102;

    private id() {
    }
  }

  public static final class styleable {

    public static int[] RecyclerView= { 16842948, 16842987, 16842993, 2130968817, 2130968818, 2130968819, 2130968820, 2130968821, 2130968906, 2130969082, 2130969105, 2130969116 };

    public static int RecyclerView_android_clipToPadding=1;

    public static int RecyclerView_android_descendantFocusability=2;

    public static int RecyclerView_android_orientation=0;

    public static int RecyclerView_fastScrollEnabled=3;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable=4;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable=5;

    public static int RecyclerView_fastScrollVerticalThumbDrawable=6;

    public static int RecyclerView_fastScrollVerticalTrackDrawable=7;

    public static int RecyclerView_layoutManager=8;

    public static int RecyclerView_reverseLayout=9;

    public static int RecyclerView_spanCount=10;

    public static int RecyclerView_stackFromEnd=11;

    private styleable() {
    }
  }
}
