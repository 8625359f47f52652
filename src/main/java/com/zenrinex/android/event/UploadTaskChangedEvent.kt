/*
 * Fieldless marker class that carries no payload beyond its type.
 */
package com.zenrinex.android.event

class UploadTaskChangedEvent
