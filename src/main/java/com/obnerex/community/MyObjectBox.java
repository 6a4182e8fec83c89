/*
 * Builds the ObjectBox store configuration for eight entity types. builder() passes a serialized
 * model from getModel() to a new BoxStoreBuilder and registers each entity's generated info
 * object. getModel() first records the highest entity, index and relation ids with their uids,
 * then calls one helper per entity. Each helper declares the entity's id and uid, its last
 * property id, and every property with type, id, uid and any flags or index, then closes with
 * entityDone(). The values passed to each last* call repeat the highest id in use together with
 * that id's uid.
 */
package com.obnerex.community;

import com.obnerex.community.activity.BackgroundTimer_;
import com.obnerex.community.ailtn.Session_;
import com.obnerex.community.navigation.MenuItemsList_;
import com.obnerex.community.navigation.NativeNavigation_;
import com.obnerex.community.playground.PlaygroundEula_;
import com.obnerex.community.playground.ValidCommunity_;
import com.obnerex.community.sessionrefresh.BackgroundSessionRefresh_;
import com.obnerex.community.supercharger.CachedFile_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
  /**
   * The builder is returned without calling build(), so the caller creates the store.
   */
  public static BoxStoreBuilder builder() {
    BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
    builder.entity(BackgroundSessionRefresh_.__INSTANCE);
    builder.entity(BackgroundTimer_.__INSTANCE);
    builder.entity(CachedFile_.__INSTANCE);
    builder.entity(MenuItemsList_.__INSTANCE);
    builder.entity(NativeNavigation_.__INSTANCE);
    builder.entity(PlaygroundEula_.__INSTANCE);
    builder.entity(Session_.__INSTANCE);
    builder.entity(ValidCommunity_.__INSTANCE);
    return builder;
  }

  private static byte[] getModel() {
    ModelBuilder modelBuilder = new ModelBuilder();
    // Entity 10 with this uid is MenuItemsList, the highest entity id. The eight entities use ids
    // 1, 2, 4, 6, 7, 8, 9 and 10.
    modelBuilder.lastEntityId(10, 8013515569437674574L);
    // Index 2 is the one on BackgroundTimer.name, the higher of the two indexes; index 1 is on
    // CachedFile.url.
    modelBuilder.lastIndexId(2, 8695845165764462574L);
    // No entity declares a relation, so the last relation id and its uid are both 0.
    modelBuilder.lastRelationId(0, 0L);

    buildEntityBackgroundSessionRefresh(modelBuilder);
    buildEntityBackgroundTimer(modelBuilder);
    buildEntityCachedFile(modelBuilder);
    buildEntityMenuItemsList(modelBuilder);
    buildEntityNativeNavigation(modelBuilder);
    buildEntityPlaygroundEula(modelBuilder);
    buildEntitySession(modelBuilder);
    buildEntityValidCommunity(modelBuilder);

    // build() serializes everything declared above into the byte array that the BoxStoreBuilder
    // constructor takes.
    return modelBuilder.build();
  }

  private static void buildEntityBackgroundSessionRefresh(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("BackgroundSessionRefresh");
    // Property ids are numbered separately for each entity. Here the highest id, 2, belongs to the
    // id property, and lastPropertyId repeats that property's uid.
    entityBuilder.id(8, 948139221768142017L).lastPropertyId(2, 8193107508113294562L);
    entityBuilder.property("backgroundTimeMs", PropertyType.Long).id(1, 5541428371830649124L);
    entityBuilder.property("id", PropertyType.Long).id(2, 8193107508113294562L).flags(1);
    // Every helper ends its entity with entityDone() before getModel moves on to the next one.
    entityBuilder.entityDone();
  }

  private static void buildEntityBackgroundTimer(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("BackgroundTimer");
    entityBuilder.id(9, 1384035184533283450L).lastPropertyId(3, 8171466484617609427L);
    // Only BackgroundTimer.name and CachedFile.url carry an indexId, and each index pair matches
    // what getModel records.
    entityBuilder.property("name", PropertyType.String).id(1, 7951234207501887911L).flags(2048).indexId(2, 8695845165764462574L);
    entityBuilder.property("stopTimeMs", PropertyType.Long).id(2, 901717814673369197L);
    entityBuilder.property("id", PropertyType.Long).id(3, 8171466484617609427L).flags(1);
    entityBuilder.entityDone();
  }

  private static void buildEntityCachedFile(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("CachedFile");
    // Property ids run from 1 to 10 without 6. Declaration order differs from id order: keep is 10
    // but is listed before createdTime at 9. lastPropertyId names 10 with keep's uid.
    entityBuilder.id(1, 7758405777918547199L).lastPropertyId(10, 3701611786061049703L);
    entityBuilder.property("url", PropertyType.String).id(2, 5846387401161287394L).flags(2050).indexId(1, 1010433737912833528L);
    entityBuilder.property("file", PropertyType.ByteVector).id(3, 952767316138699232L);
    entityBuilder.property("mimetype", PropertyType.String).id(4, 913064538859262246L);
    entityBuilder.property("encoding", PropertyType.String).id(5, 1720016455690644167L);
    entityBuilder.property("statusCode", PropertyType.Int).id(7, 7729283971464644742L);
    entityBuilder.property("reasonPhrase", PropertyType.String).id(8, 8591560934878215178L);
    entityBuilder.property("keep", PropertyType.Bool).id(10, 3701611786061049703L);
    entityBuilder.property("createdTime", PropertyType.Long).id(9, 8906737683365444909L);
    // As in every entity here, the Long "id" property is the one given flags(1).
    entityBuilder.property("id", PropertyType.Long).id(1, 1121437240337677354L).flags(1);
    entityBuilder.entityDone();
  }

  private static void buildEntityMenuItemsList(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("MenuItemsList");
    entityBuilder.id(10, 8013515569437674574L).lastPropertyId(2, 8970777313573867692L);
    entityBuilder.property("menuItems", PropertyType.String).id(1, 4837704552812085711L);
    entityBuilder.property("id", PropertyType.Long).id(2, 8970777313573867692L).flags(1);
    entityBuilder.entityDone();
  }

  private static void buildEntityNativeNavigation(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("NativeNavigation");
    // Only property ids 3 and 4 are declared; lastPropertyId 4 carries the id property's uid.
    entityBuilder.id(7, 8380560130575018675L).lastPropertyId(4, 2816267721417183355L);
    entityBuilder.property("payloadJson", PropertyType.String).id(3, 1839687983556017946L);
    entityBuilder.property("id", PropertyType.Long).id(4, 2816267721417183355L).flags(1);
    entityBuilder.entityDone();
  }

  private static void buildEntityPlaygroundEula(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("PlaygroundEula");
    entityBuilder.id(6, 7505223152002369590L).lastPropertyId(3, 1386870968082722582L);
    entityBuilder.property("version", PropertyType.Int).id(1, 3373390642523890480L);
    entityBuilder.property("hasAccepted", PropertyType.Bool).id(2, 2775478141159149357L);
    entityBuilder.property("id", PropertyType.Long).id(3, 1386870968082722582L).flags(1);
    entityBuilder.entityDone();
  }

  private static void buildEntitySession(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("Session");
    // Properties use ids 1, 2, 5 and 6; lastPropertyId 6 carries the uid of endTimeMs.
    entityBuilder.id(2, 6052260699238473008L).lastPropertyId(6, 268100872508197361L);
    entityBuilder.property("sessionId", PropertyType.String).id(2, 673490712165494152L);
    entityBuilder.property("startTimeMs", PropertyType.Long).id(5, 8494507800624458851L);
    entityBuilder.property("endTimeMs", PropertyType.Long).id(6, 268100872508197361L);
    entityBuilder.property("id", PropertyType.Long).id(1, 7563933560087732868L).flags(1);
    entityBuilder.entityDone();
  }

  private static void buildEntityValidCommunity(ModelBuilder modelBuilder) {
    EntityBuilder entityBuilder = modelBuilder.entity("ValidCommunity");
    entityBuilder.id(4, 6581963354529906157L).lastPropertyId(4, 744089832137383923L);
    // communityUrl and loginUrl are the only properties given flags(2).
    entityBuilder.property("communityUrl", PropertyType.String).id(1, 4518878011645831603L).flags(2);
    entityBuilder.property("loginUrl", PropertyType.String).id(2, 2288148596408701514L).flags(2);
    entityBuilder.property("name", PropertyType.String).id(3, 3526857822468062423L);
    entityBuilder.property("id", PropertyType.Long).id(4, 744089832137383923L).flags(1);
    entityBuilder.entityDone();
  }
}
