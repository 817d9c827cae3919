package cynemex.yueyue.ride;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Permission name is scoped to this app's package and matches the one declared in the manifest.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE = "cynemex.yueyue.ride.permission.JPUSH_MESSAGE";
  }
}
