/*
 * Holds one snapshot of the island layout settings (position, size, animation width, spacing) as a
 * Bmob record whose fields Gson reads under either their full keys or their short alternate keys.
 * fromCurrentSettings captures the snapshot from AppSettings, applyConfig writes it back, and save
 * appends it to the stored config list.
 */
package com.mivarex.dynamicisland.util

import app.device.AppSettings
import cn.bmob.v3.BmobObject
import com.google.gson.annotations.SerializedName
import com.mivarex.dynamicisland.model.MyUser

@Suppress("PropertyName")
data class ConfigInfo(
    @SerializedName(
        value = "name",
        alternate = ["a"]
    ) var name: String,
    @SerializedName(
        value = "model",
        alternate = ["b"]
    ) val model: String,
    @SerializedName(
        value = "posxf",
        alternate = ["c"]
    ) val posxf: Int,
    @SerializedName(
        value = "posyf",
        alternate = ["d"]
    ) val posyf: Int,
    @SerializedName(
        value = "animationW",
        alternate = ["animationw"]
    ) val animationW: Int,
    @SerializedName(
        value = "size",
        alternate = ["e"]
    ) val size: Int,
    @SerializedName(
      value = "spacingWidthF",
      alternate = ["g"]
    ) val spacingWidthF: Int=-1,
): BmobObject() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var author: MyUser
    var isShare: Boolean = false
    companion object {
        // Builds a config from the values currently stored in the settings
        fun fromCurrentSettings(name: String, model: String): ConfigInfo {
            return ConfigInfo(
                name = name,
                model = model,
                posxf = AppSettings.getPosX(),
                posyf = AppSettings.getPosY(),
                animationW = AppSettings.getAnimationWidth(),
                size = AppSettings.getSize(),
                spacingWidthF = AppSettings.getSpacingWidth(),
            )
        }
    }
    /**
     * Writes back only the layout values, so name, model, author and isShare never reach the
     * settings.
     */
    fun applyConfig() {
        AppSettings.setPosX(posxf)
        AppSettings.setPosY(posyf)
        AppSettings.setSize(size)
        AppSettings.setAnimationWidth(animationW)
        AppSettings.setSpacingWidth(spacingWidthF)
    }

    // Appends this config to the stored list of configs
    fun save() {
        // Nothing checks for duplicates, so saving the same config twice stores two entries.
        AppSettings.setConfigs(AppSettings.getConfigs().toMutableList().apply {add(this@ConfigInfo)}.toTypedArray())
    }
}
