package com.bralerix.app.main.britenix.list

import com.bralerix.app.data.model.common.Item
import com.bralerix.app.data.model.common.NativeAdItem

/** A row of the britenix category list: a category ([BritenixCategoryViewItem]), the loading footer or a feed ad. */
typealias BritenixListItem = Item

/** A feed ad row of the category list; its ad is null until one is loaded into the slot. */
typealias FeedAdViewItem = NativeAdItem
