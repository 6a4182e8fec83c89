/*
 * Holds the GlobalData proto file. It declares no extensions, so registering them does nothing.
 */
package com.obnerex.community.proto;

import com.google.protobuf.ExtensionRegistryLite;

public final class GlobalDataOuterClass {
  private GlobalDataOuterClass() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  // @@protoc_insertion_point(outer_class_scope)
}
