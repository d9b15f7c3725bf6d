package com.bralerix.app.data.model.subscribe

import com.bralerix.app.data.model.common.Item

/** The row shown in place of the products once the user is subscribed. */
class SubscribeSuccessFul : Item
