package com.zenrinex.android.bean

import java.io.Serializable

/**
 * A row of the message lists. No endpoint or presenter fills or reads it yet, so it has no fields.
 */
class MessageBean : Serializable
