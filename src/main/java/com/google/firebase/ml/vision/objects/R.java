package com.google.firebase.ml.vision.objects;

public final class R {
  private R() {}
}
