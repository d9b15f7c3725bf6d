/*
 * Reads the Designer parcel that newIntent put in the intent and shows its name. Its icon is
 * loaded with Glide through AvatarTransform, with a placeholder avatar. The back button finishes
 * the activity.
 */
package com.bralerix.ui

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import avatar.AvatarTransform
import base.BindingActivity
import com.bumptech.glide.Glide
import com.kika.kikaguide.moduleBussiness.theme.model.Designer
import com.synovik.inputmethod.databinding.ActivityDesignerBinding
import coolfonts.app.cool.keyboards.icons.widgets.wallpapers.themes.R

/** A theme designer's page: avatar and name. */
class DesignerActivity : BindingActivity<ActivityDesignerBinding>() {

    override fun getViewBinding() = ActivityDesignerBinding.inflate(layoutInflater)

    override fun getPageName() = "DesignerActivity"

    override fun initViews() {
        // Without the extra this is null; the name then shows empty and Glide is handed a null
        // icon.
        val designer = intent.getParcelableExtra<Designer>(KEY_DESIGNER)
        binding.ivBack.setOnClickListener { finish() }
        binding.tvName.text = designer?.name.orEmpty()
        Glide.with(this).load(designer?.icon).placeholder(R.drawable.placeholder_avatar)
            .transform(AvatarTransform(this)).into(binding.ivAvatar)
    }

    companion object {
        private const val KEY_DESIGNER = "key_designer"

        fun newIntent(context: Context, designer: Designer): Intent =
            Intent(context, DesignerActivity::class.java).putExtra(KEY_DESIGNER, designer as Parcelable)
    }
}
