package fr.cyrovio.dev.smartsmsreader;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
