/*
 * Maps each of the 31 persistent model classes in app.finance.persistence.model to a class paired
 * with it, so that Realm's mediator base can resolve simple names, expected schema info, column
 * info, new instances, copies and detached copies by model class. Every method is a chain of
 * equality tests over the same 31 classes in the same order. A class outside that list ends in
 * getMissingProxyClassException, except in hasPrimaryKeyImpl, which returns false for it. The
 * static set built at class load is the list handed out by getModelClasses, and each method
 * repeats it inline, so a model added or removed has to be edited into the set and into every
 * chain together. Apart from that set no state is kept between calls; newInstance borrows the
 * object context from BaseRealm and clears it again before it returns.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A mediator for all the model classes in this schema.
 */
@RealmModule
class ModelSchemaModuleMediator extends RealmProxyMediator {

    /**
     * Read-only set of the 31 model classes this mediator accepts; it is filled once during class
     * initialization and returned as-is by getModelClasses, so every caller sees the same
     * instance.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        // Capacity 31 equals the number of adds below. Because this is a HashSet, iterating
        // modelClasses does not follow the order of these lines, and an accidental second add of
        // the same class would be ignored rather than counted twice.
        Set<Class<? extends RealmModel>> set = new HashSet<Class<? extends RealmModel>>(31);
        // Each class added here has a matching branch in every per-class method below. A class
        // added only here would be reported by getModelClasses, but the per-class methods would
        // reject it with the missing-proxy exception, and hasPrimaryKeyImpl would answer false for
        // it.
        set.add(app.finance.persistence.model.SITTransactionField.class);
        set.add(app.finance.persistence.model.SITProxyString.class);
        set.add(app.finance.persistence.model.SITParShare.class);
        set.add(app.finance.persistence.model.SITSetting.class);
        set.add(app.finance.persistence.model.SITLogMessage.class);
        set.add(app.finance.persistence.model.SITCategory.class);
        set.add(app.finance.persistence.model.SITGroup.class);
        set.add(app.finance.persistence.model.SITRule.class);
        set.add(app.finance.persistence.model.SITAccountIdentification.class);
        set.add(app.finance.persistence.model.SITBaseShare.class);
        set.add(app.finance.persistence.model.SITSyncNode.class);
        set.add(app.finance.persistence.model.SITDateTime.class);
        set.add(app.finance.persistence.model.SITFinancialPlan.class);
        set.add(app.finance.persistence.model.SITTransaction.class);
        set.add(app.finance.persistence.model.SITCapability.class);
        set.add(app.finance.persistence.model.SITBaseObject.class);
        set.add(app.finance.persistence.model.SITBalance.class);
        set.add(app.finance.persistence.model.SITLogin.class);
        set.add(app.finance.persistence.model.SITSyncDelta.class);
        set.add(app.finance.persistence.model.SITAccountUpdatedData.class);
        set.add(app.finance.persistence.model.SITValue.class);
        set.add(app.finance.persistence.model.SITRuleCondition.class);
        set.add(app.finance.persistence.model.SITKeyValuePair.class);
        set.add(app.finance.persistence.model.SITDecimal.class);
        set.add(app.finance.persistence.model.SITVectorClock.class);
        set.add(app.finance.persistence.model.SITNoParShare.class);
        set.add(app.finance.persistence.model.SITTag.class);
        set.add(app.finance.persistence.model.SITAccount.class);
        set.add(app.finance.persistence.model.SITAutoIdObject.class);
        set.add(app.finance.persistence.model.SITComment.class);
        set.add(app.finance.persistence.model.SITSyncMetadata.class);
        // Only the unmodifiable view escapes the static block, so an add or remove attempted
        // through getModelClasses throws UnsupportedOperationException, and the contents stay
        // fixed after initialization.
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Builds a new map on every call. It is keyed by the same 31 classes as modelClasses, and each
     * value comes from the static getExpectedObjectSchemaInfo of the class paired with that model.
     * Because the HashMap is fresh each time, a caller may change it without affecting later calls
     * or other callers.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // 31 is the number of puts below. With HashMap's default load factor of 0.75 the table
        // starts at 32 buckets with a threshold of 24, so it resizes once while filling, which
        // changes nothing in the result.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(31);
        // Each model here is paired with the same class that createColumnInfo, newInstance,
        // copyOrUpdate and createDetachedCopy use for it, for example SITTransactionField with q3
        // and SITSyncMetadata with k3. A pairing changed in only one of those five places would
        // leave the schema description and the object handling disagreeing for that model.
        infoMap.put(app.finance.persistence.model.SITTransactionField.class, q3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITProxyString.class, y2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITParShare.class, w2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITSetting.class, g3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITLogMessage.class, q2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITCategory.class, c2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITGroup.class, m2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITRule.class, e3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITAccountIdentification.class, m1.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITBaseShare.class, y1.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITSyncNode.class, m3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITDateTime.class, g2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITFinancialPlan.class, k2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITTransaction.class, s3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITCapability.class, a2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITBaseObject.class, w1.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITBalance.class, u1.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITLogin.class, s2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITSyncDelta.class, i3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITAccountUpdatedData.class, q1.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITValue.class, u3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITRuleCondition.class, c3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITKeyValuePair.class, o2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITDecimal.class, i2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITVectorClock.class, w3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITNoParShare.class, u2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITTag.class, o3.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITAccount.class, o1.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITAutoIdObject.class, s1.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITComment.class, e2.getExpectedObjectSchemaInfo());
        infoMap.put(app.finance.persistence.model.SITSyncMetadata.class, k3.getExpectedObjectSchemaInfo());
        // Every put uses a distinct class key, so the map ends with 31 entries. HashMap.put
        // replaces the value on a repeated key, so reusing a key would leave 30 entries and one
        // model without schema info.
        return infoMap;
    }

    /**
     * Returns the simple name under which each model is known, chosen by exact Class equality
     * rather than by assignability. A subclass of a listed model is therefore not matched and ends
     * in the missing-proxy exception.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        // Validation by the base class runs before any comparison. A null clazz that got past it
        // would fail with NullPointerException at the first clazz.equals call.
        checkClass(clazz);

        // Each returned string is exactly the text getClazzImpl matches, so
        // getClazzImpl(getSimpleClassNameImpl(c)) gives back c for each of the 31 classes. For
        // example, SITTransactionField maps to "SITTransactionField" and back again.
        if (clazz.equals(app.finance.persistence.model.SITTransactionField.class)) {
            return "SITTransactionField";
        }
        if (clazz.equals(app.finance.persistence.model.SITProxyString.class)) {
            return "SITProxyString";
        }
        if (clazz.equals(app.finance.persistence.model.SITParShare.class)) {
            return "SITParShare";
        }
        if (clazz.equals(app.finance.persistence.model.SITSetting.class)) {
            return "SITSetting";
        }
        if (clazz.equals(app.finance.persistence.model.SITLogMessage.class)) {
            return "SITLogMessage";
        }
        if (clazz.equals(app.finance.persistence.model.SITCategory.class)) {
            return "SITCategory";
        }
        if (clazz.equals(app.finance.persistence.model.SITGroup.class)) {
            return "SITGroup";
        }
        if (clazz.equals(app.finance.persistence.model.SITRule.class)) {
            return "SITRule";
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountIdentification.class)) {
            return "SITAccountIdentification";
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseShare.class)) {
            return "SITBaseShare";
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncNode.class)) {
            return "SITSyncNode";
        }
        if (clazz.equals(app.finance.persistence.model.SITDateTime.class)) {
            return "SITDateTime";
        }
        if (clazz.equals(app.finance.persistence.model.SITFinancialPlan.class)) {
            return "SITFinancialPlan";
        }
        // SITTransaction and SITTransactionField are separate classes, and equals tells them apart
        // exactly, so the earlier SITTransactionField branch never catches SITTransaction.
        if (clazz.equals(app.finance.persistence.model.SITTransaction.class)) {
            return "SITTransaction";
        }
        if (clazz.equals(app.finance.persistence.model.SITCapability.class)) {
            return "SITCapability";
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseObject.class)) {
            return "SITBaseObject";
        }
        if (clazz.equals(app.finance.persistence.model.SITBalance.class)) {
            return "SITBalance";
        }
        if (clazz.equals(app.finance.persistence.model.SITLogin.class)) {
            return "SITLogin";
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncDelta.class)) {
            return "SITSyncDelta";
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountUpdatedData.class)) {
            return "SITAccountUpdatedData";
        }
        if (clazz.equals(app.finance.persistence.model.SITValue.class)) {
            return "SITValue";
        }
        if (clazz.equals(app.finance.persistence.model.SITRuleCondition.class)) {
            return "SITRuleCondition";
        }
        if (clazz.equals(app.finance.persistence.model.SITKeyValuePair.class)) {
            return "SITKeyValuePair";
        }
        if (clazz.equals(app.finance.persistence.model.SITDecimal.class)) {
            return "SITDecimal";
        }
        if (clazz.equals(app.finance.persistence.model.SITVectorClock.class)) {
            return "SITVectorClock";
        }
        if (clazz.equals(app.finance.persistence.model.SITNoParShare.class)) {
            return "SITNoParShare";
        }
        if (clazz.equals(app.finance.persistence.model.SITTag.class)) {
            return "SITTag";
        }
        // SITAccount is listed after SITAccountIdentification, but every test is an exact
        // equality, so position only decides how many comparisons a lookup costs. SITAccount is
        // reached at the 28th test, and SITSyncMetadata, the last entry, at the 31st.
        if (clazz.equals(app.finance.persistence.model.SITAccount.class)) {
            return "SITAccount";
        }
        if (clazz.equals(app.finance.persistence.model.SITAutoIdObject.class)) {
            return "SITAutoIdObject";
        }
        if (clazz.equals(app.finance.persistence.model.SITComment.class)) {
            return "SITComment";
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncMetadata.class)) {
            return "SITSyncMetadata";
        }
        // Reached only for a class that passed validation but equals none of the 31 models. The
        // exception is thrown rather than returned, so this method never yields null.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Answers true for any class assignable to one of the 31 models, which means the models
     * themselves and any of their subclasses, and false for any other class. Unlike the other
     * lookups it does not call checkClass and does not throw for an unknown class.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
            // The disjunction stops at the first term that holds, so reordering the terms changes
            // only how many checks are made, never the result. A null clazz makes
            // Class.isAssignableFrom throw NullPointerException on the very first term.
            return app.finance.persistence.model.SITTransactionField.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITProxyString.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITParShare.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITSetting.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITLogMessage.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITCategory.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITGroup.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITRule.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITAccountIdentification.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITBaseShare.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITSyncNode.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITDateTime.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITFinancialPlan.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITTransaction.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITCapability.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITBaseObject.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITBalance.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITLogin.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITSyncDelta.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITAccountUpdatedData.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITValue.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITRuleCondition.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITKeyValuePair.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITDecimal.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITVectorClock.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITNoParShare.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITTag.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITAccount.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITAutoIdObject.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITComment.class.isAssignableFrom(clazz)
                || app.finance.persistence.model.SITSyncMetadata.class.isAssignableFrom(clazz);
    }

    /**
     * Every listed class answers false, so this method reports none of the 31 models as embedded,
     * and a class outside the list throws instead of answering. Because there is no checkClass
     * call before the chain, a null clazz fails with NullPointerException at the first equals.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // updateEmbeddedObject rejects each of these same classes as not embedded, so the two
        // methods agree class by class. A model switched to true here would still be refused
        // there.
        if (clazz.equals(app.finance.persistence.model.SITTransactionField.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITProxyString.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITParShare.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITSetting.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITLogMessage.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITCategory.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITGroup.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITRule.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountIdentification.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseShare.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncNode.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITDateTime.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITFinancialPlan.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITTransaction.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITCapability.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseObject.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITBalance.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITLogin.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncDelta.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountUpdatedData.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITValue.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITRuleCondition.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITKeyValuePair.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITDecimal.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITVectorClock.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITNoParShare.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITTag.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITAccount.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITAutoIdObject.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITComment.class)) {
            return false;
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncMetadata.class)) {
            return false;
        }
        // Reached only when clazz equals none of the 31 models, which includes a subclass of a
        // model, because the tests above use equals. hasPrimaryKeyImpl answers false for an
        // unknown class, and this method throws for it instead.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Delegates to the static createColumnInfo of the class paired with the model and forwards
     * schemaInfo unchanged. copyOrUpdate casts the schema's column info for a model to a nested
     * type of that same paired class, such as q3.SITTransactionFieldColumnInfo for
     * SITTransactionField, so the pairing here and the cast there have to name the same class.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // As in getSimpleClassNameImpl, validation comes before the chain, and a class not in the
        // list ends in getMissingProxyClassException rather than a null result.
        checkClass(clazz);

        if (clazz.equals(app.finance.persistence.model.SITTransactionField.class)) {
            return q3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITProxyString.class)) {
            return y2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITParShare.class)) {
            return w2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITSetting.class)) {
            return g3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITLogMessage.class)) {
            return q2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITCategory.class)) {
            return c2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITGroup.class)) {
            return m2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITRule.class)) {
            return e3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountIdentification.class)) {
            return m1.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseShare.class)) {
            return y1.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncNode.class)) {
            return m3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITDateTime.class)) {
            return g2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITFinancialPlan.class)) {
            return k2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITTransaction.class)) {
            return s3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITCapability.class)) {
            return a2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseObject.class)) {
            return w1.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITBalance.class)) {
            return u1.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITLogin.class)) {
            return s2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncDelta.class)) {
            return i3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountUpdatedData.class)) {
            return q1.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITValue.class)) {
            return u3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITRuleCondition.class)) {
            return c3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITKeyValuePair.class)) {
            return o2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITDecimal.class)) {
            return i2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITVectorClock.class)) {
            return w3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITNoParShare.class)) {
            return u2.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITTag.class)) {
            return o3.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITAccount.class)) {
            return o1.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITAutoIdObject.class)) {
            return s1.createColumnInfo(schemaInfo);
        }
        if (clazz.equals(app.finance.persistence.model.SITComment.class)) {
            return e2.createColumnInfo(schemaInfo);
        }
        // SITSyncMetadata is tested last, so an unknown class is compared 31 times before it
        // reaches the exception below.
        if (clazz.equals(app.finance.persistence.model.SITSyncMetadata.class)) {
            return k3.createColumnInfo(schemaInfo);
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Inverse of getSimpleClassNameImpl. The name is matched with String.equals, which is exact
     * and case-sensitive, so "SITTag" yields SITTag.class, while "sittag", or "SITTag" with a
     * trailing space, falls through to the exception.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The base class checks the name first. A null name that got past it would throw
        // NullPointerException at the first className.equals call.
        checkClassName(className);
        if (className.equals("SITTransactionField")) {
            return app.finance.persistence.model.SITTransactionField.class;
        }
        if (className.equals("SITProxyString")) {
            return app.finance.persistence.model.SITProxyString.class;
        }
        if (className.equals("SITParShare")) {
            return app.finance.persistence.model.SITParShare.class;
        }
        if (className.equals("SITSetting")) {
            return app.finance.persistence.model.SITSetting.class;
        }
        if (className.equals("SITLogMessage")) {
            return app.finance.persistence.model.SITLogMessage.class;
        }
        if (className.equals("SITCategory")) {
            return app.finance.persistence.model.SITCategory.class;
        }
        if (className.equals("SITGroup")) {
            return app.finance.persistence.model.SITGroup.class;
        }
        if (className.equals("SITRule")) {
            return app.finance.persistence.model.SITRule.class;
        }
        if (className.equals("SITAccountIdentification")) {
            return app.finance.persistence.model.SITAccountIdentification.class;
        }
        if (className.equals("SITBaseShare")) {
            return app.finance.persistence.model.SITBaseShare.class;
        }
        if (className.equals("SITSyncNode")) {
            return app.finance.persistence.model.SITSyncNode.class;
        }
        if (className.equals("SITDateTime")) {
            return app.finance.persistence.model.SITDateTime.class;
        }
        if (className.equals("SITFinancialPlan")) {
            return app.finance.persistence.model.SITFinancialPlan.class;
        }
        // String.equals compares whole strings, so "SITTransaction" does not match the earlier
        // "SITTransactionField" test and is found here. The same holds for "SITAccount" against
        // "SITAccountIdentification" and "SITAccountUpdatedData".
        if (className.equals("SITTransaction")) {
            return app.finance.persistence.model.SITTransaction.class;
        }
        if (className.equals("SITCapability")) {
            return app.finance.persistence.model.SITCapability.class;
        }
        if (className.equals("SITBaseObject")) {
            return app.finance.persistence.model.SITBaseObject.class;
        }
        if (className.equals("SITBalance")) {
            return app.finance.persistence.model.SITBalance.class;
        }
        if (className.equals("SITLogin")) {
            return app.finance.persistence.model.SITLogin.class;
        }
        if (className.equals("SITSyncDelta")) {
            return app.finance.persistence.model.SITSyncDelta.class;
        }
        if (className.equals("SITAccountUpdatedData")) {
            return app.finance.persistence.model.SITAccountUpdatedData.class;
        }
        if (className.equals("SITValue")) {
            return app.finance.persistence.model.SITValue.class;
        }
        if (className.equals("SITRuleCondition")) {
            return app.finance.persistence.model.SITRuleCondition.class;
        }
        if (className.equals("SITKeyValuePair")) {
            return app.finance.persistence.model.SITKeyValuePair.class;
        }
        if (className.equals("SITDecimal")) {
            return app.finance.persistence.model.SITDecimal.class;
        }
        if (className.equals("SITVectorClock")) {
            return app.finance.persistence.model.SITVectorClock.class;
        }
        if (className.equals("SITNoParShare")) {
            return app.finance.persistence.model.SITNoParShare.class;
        }
        if (className.equals("SITTag")) {
            return app.finance.persistence.model.SITTag.class;
        }
        if (className.equals("SITAccount")) {
            return app.finance.persistence.model.SITAccount.class;
        }
        if (className.equals("SITAutoIdObject")) {
            return app.finance.persistence.model.SITAutoIdObject.class;
        }
        if (className.equals("SITComment")) {
            return app.finance.persistence.model.SITComment.class;
        }
        if (className.equals("SITSyncMetadata")) {
            return app.finance.persistence.model.SITSyncMetadata.class;
        }
        // The overload that takes a String is used because no Class object exists for an unmatched
        // name.
        throw getMissingProxyClassException(className);
    }

    /**
     * Creates the object for one row in three steps: it fills BaseRealm's object context with the
     * realm, row, column info, default-value flag and excluded fields, constructs the class paired
     * with clazz, then clears the context. The constructors take no arguments, so inside this
     * method the context is the only path by which those five values travel toward the new object.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once, and the same instance is then set and later cleared, so the
        // clear in the finally block undoes exactly this call's set.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm here. A value of any other type
            // causes a ClassCastException before the context is filled, and the finally block
            // still runs its clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try, so a rejected class still passes through the finally
            // block and leaves no realm or row behind in the context.
            checkClass(clazz);

            if (clazz.equals(app.finance.persistence.model.SITTransactionField.class)) {
                // clazz.cast checks at run time that the new object is an instance of clazz. A
                // pairing with a class that does not extend the model would fail here with
                // ClassCastException rather than hand back an object of the wrong type.
                return clazz.cast(new q3());
            }
            if (clazz.equals(app.finance.persistence.model.SITProxyString.class)) {
                return clazz.cast(new y2());
            }
            if (clazz.equals(app.finance.persistence.model.SITParShare.class)) {
                return clazz.cast(new w2());
            }
            if (clazz.equals(app.finance.persistence.model.SITSetting.class)) {
                return clazz.cast(new g3());
            }
            if (clazz.equals(app.finance.persistence.model.SITLogMessage.class)) {
                return clazz.cast(new q2());
            }
            if (clazz.equals(app.finance.persistence.model.SITCategory.class)) {
                return clazz.cast(new c2());
            }
            if (clazz.equals(app.finance.persistence.model.SITGroup.class)) {
                return clazz.cast(new m2());
            }
            if (clazz.equals(app.finance.persistence.model.SITRule.class)) {
                return clazz.cast(new e3());
            }
            if (clazz.equals(app.finance.persistence.model.SITAccountIdentification.class)) {
                return clazz.cast(new m1());
            }
            if (clazz.equals(app.finance.persistence.model.SITBaseShare.class)) {
                return clazz.cast(new y1());
            }
            if (clazz.equals(app.finance.persistence.model.SITSyncNode.class)) {
                return clazz.cast(new m3());
            }
            if (clazz.equals(app.finance.persistence.model.SITDateTime.class)) {
                return clazz.cast(new g2());
            }
            if (clazz.equals(app.finance.persistence.model.SITFinancialPlan.class)) {
                return clazz.cast(new k2());
            }
            if (clazz.equals(app.finance.persistence.model.SITTransaction.class)) {
                return clazz.cast(new s3());
            }
            if (clazz.equals(app.finance.persistence.model.SITCapability.class)) {
                return clazz.cast(new a2());
            }
            if (clazz.equals(app.finance.persistence.model.SITBaseObject.class)) {
                return clazz.cast(new w1());
            }
            if (clazz.equals(app.finance.persistence.model.SITBalance.class)) {
                return clazz.cast(new u1());
            }
            if (clazz.equals(app.finance.persistence.model.SITLogin.class)) {
                return clazz.cast(new s2());
            }
            if (clazz.equals(app.finance.persistence.model.SITSyncDelta.class)) {
                return clazz.cast(new i3());
            }
            if (clazz.equals(app.finance.persistence.model.SITAccountUpdatedData.class)) {
                return clazz.cast(new q1());
            }
            if (clazz.equals(app.finance.persistence.model.SITValue.class)) {
                return clazz.cast(new u3());
            }
            if (clazz.equals(app.finance.persistence.model.SITRuleCondition.class)) {
                return clazz.cast(new c3());
            }
            if (clazz.equals(app.finance.persistence.model.SITKeyValuePair.class)) {
                return clazz.cast(new o2());
            }
            if (clazz.equals(app.finance.persistence.model.SITDecimal.class)) {
                return clazz.cast(new i2());
            }
            if (clazz.equals(app.finance.persistence.model.SITVectorClock.class)) {
                return clazz.cast(new w3());
            }
            if (clazz.equals(app.finance.persistence.model.SITNoParShare.class)) {
                return clazz.cast(new u2());
            }
            if (clazz.equals(app.finance.persistence.model.SITTag.class)) {
                return clazz.cast(new o3());
            }
            if (clazz.equals(app.finance.persistence.model.SITAccount.class)) {
                return clazz.cast(new o1());
            }
            if (clazz.equals(app.finance.persistence.model.SITAutoIdObject.class)) {
                return clazz.cast(new s1());
            }
            if (clazz.equals(app.finance.persistence.model.SITComment.class)) {
                return clazz.cast(new e2());
            }
            if (clazz.equals(app.finance.persistence.model.SITSyncMetadata.class)) {
                return clazz.cast(new k3());
            }
            throw getMissingProxyClassException(clazz);
        } finally {
            // Clearing in finally covers every exit: a normal return, a rejected class, a
            // constructor that throws, or the missing-proxy exception. Without it, the context
            // would still hold this call's realm, row and column info after the method has
            // finished.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set rather than a copy, so the call costs nothing and
     * callers cannot change which classes this mediator reports.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    /**
     * Resolves the model class of obj and looks up that model's column info in realm's schema. It
     * then passes realm, that column info, obj, the update flag, the cache map and the import
     * flags to the static copyOrUpdate of the paired class, and casts the result back to the
     * caller's type E.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // For an object implementing RealmObjectProxy, the model is taken to be its direct
        // superclass; for any other object, its own runtime class is used. For example, a plain
        // new SITTag() resolves to SITTag directly, and a proxy object whose superclass is SITTag
        // resolves to SITTag as well.
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Each branch names its model three times: in the equals test, in getColumnInfo and in the
        // cast of obj. All three have to name the same model, or the copy would run with another
        // model's column info or fail on the cast of obj.
        if (clazz.equals(app.finance.persistence.model.SITTransactionField.class)) {
            // The schema's column info is cast to the nested column-info type of the paired class.
            // If the schema held column info of another type for this model, this line would throw
            // ClassCastException before any copying starts.
            return clazz.cast(q3.copyOrUpdate(realm, (q3.SITTransactionFieldColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITTransactionField.class), (app.finance.persistence.model.SITTransactionField) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITProxyString.class)) {
            return clazz.cast(y2.copyOrUpdate(realm, (y2.SITProxyStringColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITProxyString.class), (app.finance.persistence.model.SITProxyString) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITParShare.class)) {
            return clazz.cast(w2.copyOrUpdate(realm, (w2.SITParShareColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITParShare.class), (app.finance.persistence.model.SITParShare) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITSetting.class)) {
            return clazz.cast(g3.copyOrUpdate(realm, (g3.SITSettingColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITSetting.class), (app.finance.persistence.model.SITSetting) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITLogMessage.class)) {
            return clazz.cast(q2.copyOrUpdate(realm, (q2.SITLogMessageColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITLogMessage.class), (app.finance.persistence.model.SITLogMessage) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITCategory.class)) {
            return clazz.cast(c2.copyOrUpdate(realm, (c2.SITCategoryColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITCategory.class), (app.finance.persistence.model.SITCategory) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITGroup.class)) {
            return clazz.cast(m2.copyOrUpdate(realm, (m2.SITGroupColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITGroup.class), (app.finance.persistence.model.SITGroup) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITRule.class)) {
            return clazz.cast(e3.copyOrUpdate(realm, (e3.SITRuleColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITRule.class), (app.finance.persistence.model.SITRule) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountIdentification.class)) {
            return clazz.cast(m1.copyOrUpdate(realm, (m1.SITAccountIdentificationColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITAccountIdentification.class), (app.finance.persistence.model.SITAccountIdentification) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseShare.class)) {
            return clazz.cast(y1.copyOrUpdate(realm, (y1.SITBaseShareColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITBaseShare.class), (app.finance.persistence.model.SITBaseShare) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncNode.class)) {
            return clazz.cast(m3.copyOrUpdate(realm, (m3.SITSyncNodeColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITSyncNode.class), (app.finance.persistence.model.SITSyncNode) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITDateTime.class)) {
            return clazz.cast(g2.copyOrUpdate(realm, (g2.SITDateTimeColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITDateTime.class), (app.finance.persistence.model.SITDateTime) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITFinancialPlan.class)) {
            return clazz.cast(k2.copyOrUpdate(realm, (k2.SITFinancialPlanColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITFinancialPlan.class), (app.finance.persistence.model.SITFinancialPlan) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITTransaction.class)) {
            // SITTransaction is matched by exact class equality, so it is never confused with
            // SITTransactionField, which is handled by the first branch with a different
            // column-info type.
            return clazz.cast(s3.copyOrUpdate(realm, (s3.SITTransactionColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITTransaction.class), (app.finance.persistence.model.SITTransaction) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITCapability.class)) {
            return clazz.cast(a2.copyOrUpdate(realm, (a2.SITCapabilityColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITCapability.class), (app.finance.persistence.model.SITCapability) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseObject.class)) {
            return clazz.cast(w1.copyOrUpdate(realm, (w1.SITBaseObjectColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITBaseObject.class), (app.finance.persistence.model.SITBaseObject) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITBalance.class)) {
            return clazz.cast(u1.copyOrUpdate(realm, (u1.SITBalanceColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITBalance.class), (app.finance.persistence.model.SITBalance) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITLogin.class)) {
            return clazz.cast(s2.copyOrUpdate(realm, (s2.SITLoginColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITLogin.class), (app.finance.persistence.model.SITLogin) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncDelta.class)) {
            return clazz.cast(i3.copyOrUpdate(realm, (i3.SITSyncDeltaColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITSyncDelta.class), (app.finance.persistence.model.SITSyncDelta) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountUpdatedData.class)) {
            return clazz.cast(q1.copyOrUpdate(realm, (q1.SITAccountUpdatedDataColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITAccountUpdatedData.class), (app.finance.persistence.model.SITAccountUpdatedData) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITValue.class)) {
            return clazz.cast(u3.copyOrUpdate(realm, (u3.SITValueColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITValue.class), (app.finance.persistence.model.SITValue) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITRuleCondition.class)) {
            return clazz.cast(c3.copyOrUpdate(realm, (c3.SITRuleConditionColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITRuleCondition.class), (app.finance.persistence.model.SITRuleCondition) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITKeyValuePair.class)) {
            return clazz.cast(o2.copyOrUpdate(realm, (o2.SITKeyValuePairColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITKeyValuePair.class), (app.finance.persistence.model.SITKeyValuePair) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITDecimal.class)) {
            return clazz.cast(i2.copyOrUpdate(realm, (i2.SITDecimalColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITDecimal.class), (app.finance.persistence.model.SITDecimal) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITVectorClock.class)) {
            return clazz.cast(w3.copyOrUpdate(realm, (w3.SITVectorClockColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITVectorClock.class), (app.finance.persistence.model.SITVectorClock) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITNoParShare.class)) {
            return clazz.cast(u2.copyOrUpdate(realm, (u2.SITNoParShareColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITNoParShare.class), (app.finance.persistence.model.SITNoParShare) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITTag.class)) {
            return clazz.cast(o3.copyOrUpdate(realm, (o3.SITTagColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITTag.class), (app.finance.persistence.model.SITTag) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITAccount.class)) {
            return clazz.cast(o1.copyOrUpdate(realm, (o1.SITAccountColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITAccount.class), (app.finance.persistence.model.SITAccount) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITAutoIdObject.class)) {
            return clazz.cast(s1.copyOrUpdate(realm, (s1.SITAutoIdObjectColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITAutoIdObject.class), (app.finance.persistence.model.SITAutoIdObject) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITComment.class)) {
            return clazz.cast(e2.copyOrUpdate(realm, (e2.SITCommentColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITComment.class), (app.finance.persistence.model.SITComment) obj, update, cache, flags));
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncMetadata.class)) {
            return clazz.cast(k3.copyOrUpdate(realm, (k3.SITSyncMetadataColumnInfo) realm.getSchema().getColumnInfo(app.finance.persistence.model.SITSyncMetadata.class), (app.finance.persistence.model.SITSyncMetadata) obj, update, cache, flags));
        }
        // Reached when the resolved class is not one of the 31 models. For example, an unmanaged
        // instance of a subclass of a model resolves to that subclass, which no equals test
        // matches.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Forwards to the static createDetachedCopy of the paired class, passing the object, a
     * starting depth of 0, the caller's maxDepth and the cache map, and casts the result back to
     * E.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Unlike copyOrUpdate, this always takes the superclass, so it finds the right model only
        // when realmObject's runtime class directly extends that model, as for the
        // RealmObjectProxy objects handled in copyOrUpdate. A plain model instance passed here is
        // resolved to its own parent class instead.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(app.finance.persistence.model.SITTransactionField.class)) {
            // Once the superclass has matched, realmObject is an instance of that model, so the
            // cast to the model type cannot fail. clazz.cast then checks that the returned copy is
            // also an instance of the model.
            return clazz.cast(q3.createDetachedCopy((app.finance.persistence.model.SITTransactionField) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITProxyString.class)) {
            return clazz.cast(y2.createDetachedCopy((app.finance.persistence.model.SITProxyString) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITParShare.class)) {
            return clazz.cast(w2.createDetachedCopy((app.finance.persistence.model.SITParShare) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITSetting.class)) {
            return clazz.cast(g3.createDetachedCopy((app.finance.persistence.model.SITSetting) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITLogMessage.class)) {
            return clazz.cast(q2.createDetachedCopy((app.finance.persistence.model.SITLogMessage) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITCategory.class)) {
            return clazz.cast(c2.createDetachedCopy((app.finance.persistence.model.SITCategory) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITGroup.class)) {
            return clazz.cast(m2.createDetachedCopy((app.finance.persistence.model.SITGroup) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITRule.class)) {
            return clazz.cast(e3.createDetachedCopy((app.finance.persistence.model.SITRule) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountIdentification.class)) {
            return clazz.cast(m1.createDetachedCopy((app.finance.persistence.model.SITAccountIdentification) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseShare.class)) {
            return clazz.cast(y1.createDetachedCopy((app.finance.persistence.model.SITBaseShare) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncNode.class)) {
            return clazz.cast(m3.createDetachedCopy((app.finance.persistence.model.SITSyncNode) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITDateTime.class)) {
            return clazz.cast(g2.createDetachedCopy((app.finance.persistence.model.SITDateTime) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITFinancialPlan.class)) {
            return clazz.cast(k2.createDetachedCopy((app.finance.persistence.model.SITFinancialPlan) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITTransaction.class)) {
            return clazz.cast(s3.createDetachedCopy((app.finance.persistence.model.SITTransaction) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITCapability.class)) {
            return clazz.cast(a2.createDetachedCopy((app.finance.persistence.model.SITCapability) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseObject.class)) {
            return clazz.cast(w1.createDetachedCopy((app.finance.persistence.model.SITBaseObject) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITBalance.class)) {
            return clazz.cast(u1.createDetachedCopy((app.finance.persistence.model.SITBalance) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITLogin.class)) {
            return clazz.cast(s2.createDetachedCopy((app.finance.persistence.model.SITLogin) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncDelta.class)) {
            return clazz.cast(i3.createDetachedCopy((app.finance.persistence.model.SITSyncDelta) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountUpdatedData.class)) {
            return clazz.cast(q1.createDetachedCopy((app.finance.persistence.model.SITAccountUpdatedData) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITValue.class)) {
            return clazz.cast(u3.createDetachedCopy((app.finance.persistence.model.SITValue) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITRuleCondition.class)) {
            return clazz.cast(c3.createDetachedCopy((app.finance.persistence.model.SITRuleCondition) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITKeyValuePair.class)) {
            return clazz.cast(o2.createDetachedCopy((app.finance.persistence.model.SITKeyValuePair) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITDecimal.class)) {
            return clazz.cast(i2.createDetachedCopy((app.finance.persistence.model.SITDecimal) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITVectorClock.class)) {
            return clazz.cast(w3.createDetachedCopy((app.finance.persistence.model.SITVectorClock) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITNoParShare.class)) {
            return clazz.cast(u2.createDetachedCopy((app.finance.persistence.model.SITNoParShare) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITTag.class)) {
            return clazz.cast(o3.createDetachedCopy((app.finance.persistence.model.SITTag) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITAccount.class)) {
            return clazz.cast(o1.createDetachedCopy((app.finance.persistence.model.SITAccount) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITAutoIdObject.class)) {
            return clazz.cast(s1.createDetachedCopy((app.finance.persistence.model.SITAutoIdObject) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITComment.class)) {
            return clazz.cast(e2.createDetachedCopy((app.finance.persistence.model.SITComment) realmObject, 0, maxDepth, cache));
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncMetadata.class)) {
            // SITSyncMetadata is the last of the 31 branches, so an object whose superclass is not
            // a listed model is compared 31 times before the exception below.
            return clazz.cast(k3.createDetachedCopy((app.finance.persistence.model.SITSyncMetadata) realmObject, 0, maxDepth, cache));
        }
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Each of the 31 listed classes makes this method throw getNotEmbeddedClassException, which
     * matches isEmbedded answering false for all of them. Any other class makes it throw the
     * missing-proxy exception, so the method never returns normally.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E obj, E realmObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags)
    {
        // The class is resolved from realmObject's superclass, by the same rule as
        // createDetachedCopy, so realmObject has to be an object whose runtime class directly
        // extends one of the models.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(app.finance.persistence.model.SITTransactionField.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITTransactionField");
        }
        if (clazz.equals(app.finance.persistence.model.SITProxyString.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITProxyString");
        }
        if (clazz.equals(app.finance.persistence.model.SITParShare.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITParShare");
        }
        if (clazz.equals(app.finance.persistence.model.SITSetting.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITSetting");
        }
        if (clazz.equals(app.finance.persistence.model.SITLogMessage.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITLogMessage");
        }
        if (clazz.equals(app.finance.persistence.model.SITCategory.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITCategory");
        }
        if (clazz.equals(app.finance.persistence.model.SITGroup.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITGroup");
        }
        if (clazz.equals(app.finance.persistence.model.SITRule.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITRule");
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountIdentification.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITAccountIdentification");
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseShare.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITBaseShare");
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncNode.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITSyncNode");
        }
        if (clazz.equals(app.finance.persistence.model.SITDateTime.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITDateTime");
        }
        if (clazz.equals(app.finance.persistence.model.SITFinancialPlan.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITFinancialPlan");
        }
        if (clazz.equals(app.finance.persistence.model.SITTransaction.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITTransaction");
        }
        if (clazz.equals(app.finance.persistence.model.SITCapability.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITCapability");
        }
        if (clazz.equals(app.finance.persistence.model.SITBaseObject.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITBaseObject");
        }
        if (clazz.equals(app.finance.persistence.model.SITBalance.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITBalance");
        }
        if (clazz.equals(app.finance.persistence.model.SITLogin.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITLogin");
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncDelta.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITSyncDelta");
        }
        if (clazz.equals(app.finance.persistence.model.SITAccountUpdatedData.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITAccountUpdatedData");
        }
        if (clazz.equals(app.finance.persistence.model.SITValue.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITValue");
        }
        if (clazz.equals(app.finance.persistence.model.SITRuleCondition.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITRuleCondition");
        }
        if (clazz.equals(app.finance.persistence.model.SITKeyValuePair.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITKeyValuePair");
        }
        if (clazz.equals(app.finance.persistence.model.SITDecimal.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITDecimal");
        }
        if (clazz.equals(app.finance.persistence.model.SITVectorClock.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITVectorClock");
        }
        if (clazz.equals(app.finance.persistence.model.SITNoParShare.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITNoParShare");
        }
        if (clazz.equals(app.finance.persistence.model.SITTag.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITTag");
        }
        if (clazz.equals(app.finance.persistence.model.SITAccount.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITAccount");
        }
        if (clazz.equals(app.finance.persistence.model.SITAutoIdObject.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITAutoIdObject");
        }
        if (clazz.equals(app.finance.persistence.model.SITComment.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITComment");
        }
        if (clazz.equals(app.finance.persistence.model.SITSyncMetadata.class)) {
            throw getNotEmbeddedClassException("de.example.persistance.model.SITSyncMetadata");
        }
        // Reached only when realmObject's superclass is none of the 31 models. The two exceptions
        // thrown in this method separate a known model that is not embedded from an unknown class.
        throw getMissingProxyClassException(clazz);
    }

    /**
     * Answers true unconditionally; no field and no argument has any effect on the result.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

}
