/*
 * Drives BillingManager, the activity pay gate and the server-time listener against the Bmob local
 * store, whose static TABLES map is emptied before and after each test. setUp installs the private
 * half of a key pair generated once for the class, so signatures can be verified with its public
 * half, and tearDown restores the key captured at construction. The helpers call, stored and
 * signIn assume Bmob callbacks run before the call returns; only the pay path finishes later,
 * which awaitToast covers by polling.
 */
package com.mivarex.dynamicisland.billing

import android.app.AlertDialog
import android.content.Intent
import app.device.AppSettings
import app.device.BillingManager
import app.device.OrderInfoUtil
import cn.bmob.v3.BmobObject
import cn.bmob.v3.BmobQuery
import cn.bmob.v3.BmobUser
import cn.bmob.v3.datatype.BmobDate
import cn.bmob.v3.exception.BmobException
import cn.bmob.v3.listener.QueryListener
import cn.bmob.v3.update.AppVersion
import com.alipay.sdk.app.PayTask
import com.mivarex.dynamicisland.App
import com.mivarex.dynamicisland.idle
import com.mivarex.dynamicisland.model.FristInfor
import com.mivarex.dynamicisland.model.MyUser
import com.mivarex.dynamicisland.ui.BaseActivity
import com.mivarex.dynamicisland.ui.activity.ImageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import remote.HttpCallback
import java.net.URLDecoder
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.Date
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class BillingTest {
    /**
     * One day in milliseconds, for comparing expiries with System.currentTimeMillis().
     */
    private val day = 24 * 3600 * 1000L
    /**
     * Thirty days in seconds (2,592,000), the unit pay takes as its last argument: a paid month is
     * checked as now plus 30 * day milliseconds.
     */
    private val month = 30 * 24 * 3600L
    /**
     * Read at construction, before setUp replaces it; JUnit builds a new instance per test, so
     * each tearDown restores the key seen before that test.
     */
    private val savedKey = BillingManager.rsaPrivateKey

    @Before
    fun setUp() {
        clearStore()
        App.getInstance().setFirstRun(false)
        AppSettings.setPrivacyAgreed(true)
        // The key is the PKCS#8 encoding of the RSA private key, base64 encoded.
        BillingManager.rsaPrivateKey = Base64.getEncoder().encodeToString(pair.private.encoded)
    }

    @After
    fun tearDown() {
        BmobUser.logOut()
        // Puts the pay status back to 6001, under which payByAlipay's first pay ends in the
        // failure toast; a test that wants success sets 9000.
        PayTask.setResultStatusForTest("6001")
        BillingManager.rsaPrivateKey = savedKey
        clearStore()
    }

    private fun clearStore() {
        // TABLES is private and static, hence setAccessible and get(null).
        val f = Class.forName("cn.bmob.v3.LocalStore").getDeclaredField("TABLES")
        f.isAccessible = true
        (f.get(null) as MutableMap<*, *>).clear()
    }

    private fun activity() = Robolectric.buildActivity(ImageActivity::class.java).setup().get()

    /**
     * login(null) makes this user the current one; with no expiry vipdate stays null.
     */
    private fun signIn(expiry: Long? = null, vip: Boolean = false) = MyUser().apply {
        openid = "o1"
        isVIP = vip
        vipdate = expiry?.let { BmobDate(Date(it)) }
        login<MyUser>(null)
    }

    /**
     * Works only because getObject calls done before returning; otherwise row is still null and
     * row!! throws.
     */
    private fun stored(id: String): MyUser {
        var row: MyUser? = null
        BmobQuery<MyUser>().getObject(id, object : QueryListener<MyUser>() {
            override fun done(u: MyUser?, e: BmobException?) { row = u }
        })
        return row!!
    }

    private fun expiry(u: MyUser) = BmobDate.getTimeStamp(u.vipdate.date)

    /**
     * Polls for up to 5 s, idling the main looper every 10 ms, because pay posts its toast from
     * later work; the final assert then reports expected against actual text.
     */
    private fun awaitToast(text: String) {
        val end = System.currentTimeMillis() + 5000
        while (ShadowToast.getTextOfLatestToast() != text && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast())
    }

    /**
     * The ios_url field carries the query key; a null code leaves version_i unset and makes the
     * version text "null.0".
     */
    private fun version(channel: String, code: Int?, platform: String = "Android", key: String = "key") =
        AppVersion().apply {
            setPlatform(platform); setIos_url(key); setChannel(channel); setVersion_i(code)
            setVersion("$code.0"); setTarget_size("1048576"); setUpdate_log("fixes")
            setAndroid_url("https://example.com/$channel")
            save(null)
        }

    /**
     * Returns the success result or the exception, whichever callback ran synchronously; null if
     * neither ran.
     */
    private fun call(block: (HttpCallback) -> Unit): Any? {
        var out: Any? = null
        block(object : HttpCallback() {
            override fun onSuccess(result: Any?) { out = result }
            override fun onFailure(exception: Exception?) { out = exception }
        })
        return out
    }

    /** checkVipAndPay stops at consent, required update and login; a VIP gets a toast and true. */
    @Test
    fun checkVipAndPayGates() {
        val act = activity()
        AppSettings.setPrivacyAgreed(false)
        // Without consent the gate returns false and shows the agreement dialog instead.
        assertFalse(act.checkVipAndPay())
        assertEquals("用户协议和隐私政策", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title.toString())

        AppSettings.setPrivacyAgreed(true)
        AppSettings.setUpdateRequired(true)
        // A required update blocks once and clears the flag, so the next call reaches the login
        // check.
        assertFalse(act.checkVipAndPay())
        assertFalse(AppSettings.isUpdateRequired())

        assertFalse(act.checkVipAndPay())
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast())

        signIn(vip = true)
        assertTrue(act.checkVipAndPay())
        assertEquals("您已经开通永久VIP", ShadowToast.getTextOfLatestToast())
    }

    /** A signed-in non-VIP gets PayDialog; its buttons pay by the other path or by Alipay for the chosen plan; a paid permanent plan stays VIP on the next screen. */
    @Test
    fun payDialogButtonsPay() {
        val act = activity()
        val user = signIn()
        // A non-VIP gets false while the pay dialog is showing.
        assertFalse(act.checkVipAndPay())
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast())

        act.checkVipAndPay()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Picks the second plan before setting the success status, so only the positive button's
        // pay succeeds.
        shadowOf(dialog).clickOnItem(1)
        PayTask.setResultStatusForTest("9000")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitToast("成功开通vip")
        assertTrue(stored(user.objectId).isVIP)
        // A fresh screen reads the stored VIP row and sets AppSettings from it.
        activity()
        assertTrue(AppSettings.isVip())
    }

    /** Alipay path signs the order with the RSA key; unpaid toasts failure, paid extends VIP from now. */
    @Test
    fun payByAlipay() {
        val params = OrderInfoUtil.buildOrderParamMap(BillingManager.alipayAppId, true, 1)
        assertEquals("RSA2", params["sign_type"])
        val sign = OrderInfoUtil.getSign(params, BillingManager.rsaPrivateKey, true).removePrefix("sign=")
        val verifier = Signature.getInstance("SHA256WithRSA")
        verifier.initVerify(pair.public)
        // Rebuilds the signed text as keys sorted and joined as key=value with &, unencoded; the
        // signature arrives URL-encoded base64 after "sign=", so this pins getSign's format.
        verifier.update(params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }.toByteArray())
        assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8"))))

        val act = activity()
        val user = signIn()
        BillingManager.getInstance().pay(act, false, 1, month)
        awaitToast("请联系客服反馈")
        assertFalse(AppSettings.isVip())

        PayTask.setResultStatusForTest("9000")
        BillingManager.getInstance().pay(act, false, 1, month)
        awaitToast("成功开通vip")
        val row = stored(user.objectId)
        assertTrue(row.isVip1 && AppSettings.isVip())
        // 5 s tolerance because pay computes the expiry from its own clock reading.
        assertTrue(abs(expiry(row) - System.currentTimeMillis() - 30 * day) < 5000)
    }

    /** A paid month adds to a later expiry, but starts from now once the expiry has passed. */
    @Test
    fun paidTimeExtendsLaterExpiry() {
        val act = activity()
        PayTask.setResultStatusForTest("9000")
        val later = System.currentTimeMillis() + 10 * day
        val user = signIn(later)
        BillingManager.getInstance().pay(act, false, 1, month)
        awaitToast("成功开通vip")
        // The base is a fixed later expiry: with later = now + 10 days, the new expiry is now + 40
        // days, so 2 s tolerance suffices.
        assertTrue(abs(expiry(stored(user.objectId)) - later - 30 * day) < 2000)

        // Moves the signed-in object's expiry 10 days into the past; resetting toasts keeps
        // awaitToast from matching the earlier success toast.
        user.vipdate = BmobDate(Date(System.currentTimeMillis() - 10 * day))
        ShadowToast.reset()
        BillingManager.getInstance().pay(act, false, 1, month)
        awaitToast("成功开通vip")
        assertTrue(abs(expiry(stored(user.objectId)) - System.currentTimeMillis() - 30 * day) < 5000)
    }

    /** Each screen sets vip1 from the expiry against server time. */
    @Test
    fun screenSetsVipFromServerTime() {
        signIn(System.currentTimeMillis() + day)
        activity()
        assertTrue(AppSettings.isVip())

        // Signing in again replaces the current user; vip1 is preset true so the screen has to
        // clear it.
        val expired = signIn(System.currentTimeMillis() - day).apply { setVip1(true) }
        activity()
        assertFalse(AppSettings.isVip())

        val now = System.currentTimeMillis() / 1000
        val listener = BaseActivity.ServerTimeListener()
        expired.vipdate = BmobDate(Date(now * 1000))
        // Times are in seconds; an expiry equal to server time still counts as VIP.
        listener.done(now, null)
        assertTrue(expired.isVip1)
        listener.done(now, BmobException(9016, "offline"))
        assertFalse(expired.isVip1)
        expired.setVip1(true)
        BmobUser.logOut()
        // With nobody signed in the listener leaves the object untouched, so it stays true even
        // with server time past expiry.
        listener.done(now + 1000, null)
        assertTrue(expired.isVip1)
    }

    /** A newer version for this channel shows UpdateDialog, sets has-update, and confirm opens its page. */
    @Test
    fun checkUpdateShowsNewerVersion() {
        val act = activity()
        version("official", 2)
        // The row's code equals the passed code and the dialog still shows, so a row counts when
        // its code is not below the given one.
        BillingManager.getInstance().checkUpdate(act, 2)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog).message.toString().startsWith("最新版本：2.0"))
        assertTrue(AppSettings.isUpdateRequired())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        val open = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/official", open.dataString)
    }

    /** Other channels, old versions and other platforms/keys are ignored; "allupdate" counts. */
    @Test
    fun checkUpdateRowRules() {
        val act = activity()
        AppSettings.setUpdateRequired(true)
        // Each row fails one rule: no code, another channel, a lower code, another platform,
        // another key.
        version("appurl", null)
        version("huawei", 9)
        version("official", 1)
        version("official", 9, platform = "iOS")
        version("official", 9, key = "other")
        BillingManager.getInstance().checkUpdate(act, 2)
        assertEquals("已是最新版", ShadowToast.getTextOfLatestToast())
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        // The flag set before the check is cleared when no row qualifies.
        assertFalse(AppSettings.isUpdateRequired())

        version("allupdate", 3)
        BillingManager.getInstance().checkUpdate(act, 3)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertTrue(AppSettings.isUpdateRequired())
    }

    /** FristInfor request count by channel, failure for a missing row, and the query by key. */
    @Test
    fun fristInforCalls() {
        // Channels "all" and "official" give their count; a row with another channel and key gives
        // 0, and queryFristInfors leaves it out, keeping save order.
        fun row(channel: String, count: Int, key: String = "key") = FristInfor().apply {
            this.channel = channel; requestCount = count; setQuerykey(key); save(null)
        }
        val all = row("all", 5)
        val mine = row("official", 7)
        val other = row("huawei", 9, "nokey")
        val bm = BillingManager.getInstance()
        assertEquals(5, call { bm.fetchFristInfor(all.objectId, it) })
        assertEquals(7, call { bm.fetchFristInfor(mine.objectId, it) })
        assertEquals(0, call { bm.fetchFristInfor(other.objectId, it) })
        assertTrue(call { bm.fetchFristInfor("missing", it) } is Exception)
        val found = call { bm.queryFristInfors(it) } as List<*>
        assertEquals(listOf(all.objectId, mine.objectId), found.map { (it as BmobObject).objectId })
    }

    /** fetchUserInfo needs a signed-in user; updateUser replaces the stored row or fails. */
    @Test
    fun userCalls() {
        val bm = BillingManager.getInstance()
        // With nobody signed in only null comes back, along with the login toast.
        assertNull(call { bm.fetchUserInfo(it) })
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())

        val user = signIn()
        assertEquals(user, call { bm.fetchUserInfo(it) })
        val copy = MyUser().apply { objectId = user.objectId; openid = "o2" }
        // A successful update yields an empty string; a user with no objectId fails.
        assertEquals("", call { bm.updateUser(copy, it) })
        assertEquals("o2", stored(user.objectId).openid)
        assertTrue(call { bm.updateUser(MyUser(), it) } is Exception)
    }

    companion object {
        /**
         * Generated once for the class, so setUp's signing key and payByAlipay's verifier always
         * belong to the same pair.
         */
        private val pair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    }
}
