/*
 * Declares one Preferences DataStore, stored as user_credit_info, reachable from any Context
 * through a delegated extension property.
 */
package app.api

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.userCreditInfoDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "user_credit_info"
)
