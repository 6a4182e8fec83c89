package com.google.firebase.ml.vision.internal.vkp;

public final class R {

  private R() {}
}
