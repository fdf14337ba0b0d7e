package battery.doctor.saver.pro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
