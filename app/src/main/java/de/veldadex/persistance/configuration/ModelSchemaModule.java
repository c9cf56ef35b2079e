/*
 * Declares the fixed set of model classes for a Realm schema. A Realm configuration built with
 * this module stores only the 31 classes listed, and using any other model class through that
 * Realm fails. Adding, removing or changing a listed class changes the schema that Realm compares
 * against data already on disk, which then needs a migration.
 */
package de.veldadex.persistance.configuration;

import app.data.model.BankLogin;
import app.data.model.Account2;
import app.data.model.TimedRecord;
import app.data.model.KeyValueEntry;
import app.data.model.Reading;
import app.data.model.MoneyRecord;
import app.data.model.Transaction2;
import app.data.model.FetchRecord;
import app.data.model.AccountIdentification2;
import app.data.model.Measurement;
import app.data.model.Category3;
import app.data.model.Category2;
import app.data.model.Setting2;
import app.data.model.SimpleRecord;
import app.data.model.NoteRecord;
import app.data.model.AlertMessage;
import app.data.model.AccountAttribute;
import app.data.model.BasicRecord;
import app.data.model.ObservationRecord;
import app.data.model.SyncState;
import app.data.model.Security2;
import app.data.model.TimedValueRecord;
import app.data.model.RatioRecord;
import app.data.model.SecurityHolding;
import app.data.model.Security;
import app.data.model.Money;
import app.data.model.UserGroupRecord;
import app.data.model.Bank;
import app.data.model.Condition;
import app.data.model.BankAccountRecord;
import app.data.model.Quote;

import io.realm.annotations.RealmModule;

/**
 * The class body stays empty because Realm reads only this annotation's classes list, so every
 * schema change goes into that list.
 */
@RealmModule(classes = {
        BankLogin.class,
        Account2.class,
        TimedRecord.class,
        KeyValueEntry.class,
        Reading.class,
        MoneyRecord.class,
        Transaction2.class,
        FetchRecord.class,
        AccountIdentification2.class,
        Measurement.class,
        Category3.class,
        Category2.class,
        Setting2.class,
        SimpleRecord.class,
        NoteRecord.class,
        AlertMessage.class,
        AccountAttribute.class,
        BasicRecord.class,
        ObservationRecord.class,
        SyncState.class,
        Security2.class,
        TimedValueRecord.class,
        RatioRecord.class,
        SecurityHolding.class,
        Security.class,
        Money.class,
        UserGroupRecord.class,
        Bank.class,
        Condition.class,
        BankAccountRecord.class,
        Quote.class
})
public class ModelSchemaModule {}
