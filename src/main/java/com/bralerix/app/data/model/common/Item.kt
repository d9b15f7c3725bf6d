package com.bralerix.app.data.model.common

/**
 * Marks anything a resource list can hold: resources from the server and the rows the screens
 * add between them (ads, loading rows, titles).
 */
interface Item
