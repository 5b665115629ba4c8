/*
 * Drives buying a set menu, the user's set menu orders, consumption history and review writing
 * through MainActivity under Robolectric, checking shown fragments, the requests the ApiServer
 * stub recorded, and toasts. Photos for reviews are real JPEG files written to the shadow external
 * storage and reported by the Gallery provider. photos() registers Gallery under the media
 * authority, so MediaStore queries reach it. consumed() and makeComments() navigate from a
 * logged-in start to the history and to the review of its first bill; openAlbum() and pickPhoto()
 * then work the album picker. Gallery.PATHS is static and shared, so photos() clears it before
 * each setup.
 */
package cn.fenterel.banquet.jobs;

import static cn.fenterel.banquet.AppHarness.loggedIn;
import static cn.fenterel.banquet.AppHarness.screen;
import static cn.fenterel.banquet.AppHarness.shown;
import static cn.fenterel.banquet.AppHarness.tap;
import static cn.fenterel.banquet.AppHarness.tapRow;
import static cn.fenterel.banquet.AppHarness.text;
import static cn.fenterel.banquet.AppHarness.type;
import static cn.fenterel.banquet.AppHarness.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import apistub.ApiServer;
import cn.fenterel.banquet.AppHarness;
import cn.fenterel.banquet.MainActivity;
import cn.fenterel.banquet.R;
import cn.fenterel.banquet.fragments.FragmentConsumed;
import cn.fenterel.banquet.fragments.FragmentConsumedDetail;
import cn.fenterel.banquet.fragments.FragmentMakeComments;
import cn.fenterel.banquet.fragments.FragmentMySetMenuDetail;
import cn.fenterel.banquet.fragments.FragmentPay;
import cn.fenterel.banquet.fragments.FragmentPayCom;
import cn.fenterel.banquet.fragments.FragmentPaySuccessSetMenu;
import cn.fenterel.banquet.fragments.FragmentPickPictures;
import cn.fenterel.banquet.fragments.FragmentSetMenuDetail;
import cn.fenterel.banquet.fragments.FragmentSetMenuOrders;
import cn.fenterel.banquet.fragments.FragmentSetMenus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Buying a set menu, my set menus and their codes, consumption history, writing a review with photos. */
@RunWith(RobolectricTestRunner.class)
public class SetMenuJobsTest {

	/** The phone's photo store for the album picker: MediaStore answers the images the test put on the card. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the provider instance Robolectric creates sees the paths photos() added; it
		 * is cleared at each photos() call.
		 */
		static final List<String> PATHS = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as ready to serve queries.
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Each query, whatever its uri, projection, selection or order, returns one DATA
			// column with one row per path, in the order the paths were added.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : PATHS) {
				c.addRow(new Object[] { p });
			}
			return c;
		}

		@Override
		public String getType(Uri uri) {
			// No MIME type is reported; insert, delete and update below change nothing and answer
			// null or zero.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts JPEG photos on the (mounted) card, so many in each folder, and answers them from MediaStore. */
	private static void photos(String[] folders, int[] counts) throws IOException {
		// Marks the card as mounted before any file is written to it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Gallery.PATHS.clear();
		// folders and counts are parallel arrays: counts[f] photos go into folders[f], so counts
		// must be at least as long as folders.
		for (int f = 0; f < folders.length; f++) {
			File dir = new File(Environment.getExternalStorageDirectory(), folders[f]);
			dir.mkdirs();
			for (int i = 0; i < counts[f]; i++) {
				// Every name starts with IMG_, which the upload and cache checks later look for; f
				// and i keep names apart.
				File photo = new File(dir, "IMG_2015061" + f + "_0" + i + ".jpg");
				FileOutputStream out = new FileOutputStream(photo);
				// An 8x8 bitmap compressed as JPEG at quality 90 gives a real, decodable image
				// file.
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				// Absolute paths, the form MediaStore's DATA column holds.
				Gallery.PATHS.add(photo.getAbsolutePath());
			}
		}
		// 'media' is the authority MediaStore content URIs use, so the app's image queries are
		// answered by Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	/** Center -> 消费记录, logged in. */
	private static MainActivity consumed() {
		MainActivity a = loggedIn();
		AppHarness.clickText(a, "我的");
		AppHarness.click(a, R.id.ll_consumed);
		assertTrue(shown(a) instanceof FragmentConsumed);
		return a;
	}

	/** Center -> 消费记录 -> the uncommented bill 5001 -> 去点评. */
	private static MainActivity makeComments() {
		MainActivity a = consumed();
		// The review later posts oid 5001, the order of this first row.
		tapRow(a, R.id.lv_orders, 0);
		tap(a, R.id.ll_go_comment);
		assertTrue(shown(a) instanceof FragmentMakeComments);
		return a;
	}

	/** From the review screen: the add tile -> 相册 -> the album picker. */
	private static void openAlbum(MainActivity a) {
		GridView grid = (GridView) view(a, R.id.gv_images_comments);
		// The add tile is the grid's last item, after any photos already chosen.
		int addTile = grid.getAdapter().getCount() - 1;
		// The tile's view is built from the adapter rather than taken from the grid's children, so
		// the click works even when the tile is not laid out.
		grid.performItemClick(grid.getAdapter().getView(addTile, null, grid), addTile, addTile);
		AppHarness.settle();
		// The add tile opens a dialog whose 相册 entry leads to the picker.
		AppHarness.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相册");
		assertTrue(shown(a) instanceof FragmentPickPictures);
		// the picker scans MediaStore on a thread of its own, outside the request pool settle() waits for
		for (int i = 0; i < 200 && text(a, R.id.id_total_count).length() == 0; i++) {
			AppHarness.settle();
		}
	}

	/** Taps the photo in the picker's grid cell. */
	private static void pickPhoto(MainActivity a, int position) {
		GridView grid = (GridView) view(a, R.id.id_gridView);
		// Grid children exist only for visible cells, so an off-screen position is first scrolled
		// into view.
		if (position < grid.getFirstVisiblePosition() || position > grid.getLastVisiblePosition()) {
			grid.setSelection(position);
			AppHarness.settle();
		}
		// The child index is the position minus the first visible one; the click goes to the image
		// view inside the cell.
		AppHarness.click(grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.id_item_image));
	}

	// home 宴请套餐 -> set menus (a filter) -> detail -> checkout for two -> pay password -> success with the codes
	@Test
	public void buySetMenuFromHome() {
		MainActivity a = loggedIn();
		AppHarness.click(a, R.id.ll_home_button5);
		assertTrue(shown(a) instanceof FragmentSetMenus);
		assertEquals("1", AppHarness.server().last("/package/index").params.get("page"));
		assertTrue(screen(a).containsAll(Arrays.asList("双人浪漫晚餐套餐", "￥ 198", "外婆家(来福士店)")));
		// The filter label is matched with its leading spaces, and picking it reloads the list
		// with people_num 2.
		AppHarness.tapText(shown(a).getView(), "人数");
		AppHarness.tapText(shown(a).getView(), "   1-2人");
		assertEquals("2", AppHarness.server().last("/package/index").params.get("people_num"));

		// Position 0 is the header, so the first set menu is at position 1.
		tapRow(a, R.id.list_restaurants, 0); // the spacer header above the rows opens nothing
		assertTrue(shown(a) instanceof FragmentSetMenus);
		tapRow(a, R.id.list_restaurants, 1);
		assertTrue(shown(a) instanceof FragmentSetMenuDetail);
		assertTrue(AppHarness.server().last("/package/detail/3001") != null);
		assertTrue(screen(a).containsAll(Arrays.asList("双人浪漫晚餐套餐", "¥198", "¥268", "有效期:2015-06-01至2015-08-31")));

		tap(a, R.id.btn_pay);
		assertTrue(shown(a) instanceof FragmentPayCom);
		// Checkout starts at one portion at 198; btn_add raises it to two, and 2 × 198 gives
		// ¥396.00.
		assertEquals("198", text(a, R.id.tv_price_taocan));
		tap(a, R.id.btn_add);
		assertEquals("2", text(a, R.id.tv_setmenu_count));
		assertEquals("¥396.00", text(a, R.id.tv_price_cash));
		tap(a, R.id.btn_go_pay_yinsi);
		ApiServer.Request create = AppHarness.server().last("/order/create");
		assertEquals("2", create.params.get("order_type"));
		assertEquals("3001", create.params.get("package_id"));
		assertEquals("2", create.params.get("package_num"));
		// price is sent as the double's string 396.0, while the screen shows ¥396.00.
		assertEquals("396.0", create.params.get("price"));

		assertTrue(shown(a) instanceof FragmentPay);
		type(a, R.id.password, "123456");
		// btn_code submits the typed pay password.
		tap(a, R.id.btn_code);
		assertTrue(shown(a) instanceof FragmentPaySuccessSetMenu);
		// The success screen loads order 5003 and lists its portion count and code.
		assertTrue(AppHarness.server().last("/order/detail/5003") != null);
		assertTrue(screen(a).containsAll(Arrays.asList("双人浪漫晚餐套餐", "x2份", "8830 1256 7781")));
	}

	// home 套餐 -> my set menus -> an order's codes; the red packet share and the set menu behind it
	@Test
	public void mySetMenusAndTheirCodes() {
		MainActivity a = loggedIn();
		AppHarness.click(a, R.id.ll_set_menu_orders);
		assertTrue(shown(a) instanceof FragmentSetMenuOrders);
		// The order list asks for ten per page.
		assertEquals("10", AppHarness.server().last("/user/getPackageConsume").params.get("page_num"));
		assertTrue(screen(a).containsAll(Arrays.asList("双人浪漫晚餐套餐", "购买数量：2份", "消费类型：因公消费", "四人家庭欢聚套餐")));

		tapRow(a, R.id.lv_bills, 0);
		assertTrue(shown(a) instanceof FragmentMySetMenuDetail);
		assertTrue(AppHarness.server().last("/order/detail/5003") != null);
		assertTrue(screen(a).containsAll(Arrays.asList("8830 1256 7781", "8830 1256 7782", "已使用", "商宴通支付", "1人用餐, 5人领红包")));

		// the share stand-in never completes a post, so the red packet stays unshared
		tap(a, R.id.ll_red_packet);
		// The share reports failure code -1 and no shareHongbao request is sent, so the red packet
		// entry stays visible.
		assertEquals("分享失败[-1] ", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/order/shareHongbao/5003"));
		assertEquals(View.VISIBLE, view(a, R.id.ll_red_packet).getVisibility());

		// rl_to_restrant leads back to the detail of package 3001, the set menu behind the order.
		tap(a, R.id.rl_to_restrant);
		assertTrue(shown(a) instanceof FragmentSetMenuDetail);
		assertTrue(AppHarness.server().last("/package/detail/3001") != null);
	}

	// center 消费记录 -> an order's detail with my review, liked once
	@Test
	public void consumptionHistoryAndOrderDetail() {
		MainActivity a = consumed();
		assertEquals("1", AppHarness.server().last("/user/getConsume").params.get("page"));
		assertTrue(screen(a).containsAll(Arrays.asList("外婆家(来福士店)", "消费金额：￥200.00", "小南国(淮海中路店)", "消费类型：因公消费")));

		// Row 1 is order 5004, the one that already has a review.
		tapRow(a, R.id.lv_orders, 1);
		assertTrue(shown(a) instanceof FragmentConsumedDetail);
		assertTrue(AppHarness.server().last("/order/detail/5004") != null);
		assertTrue(screen(a).containsAll(Arrays.asList("小南国(淮海中路店)", "因公消费", "¥860.00", "优宴支付",
				"包间安静，上菜快，松鼠桂鱼很地道，适合商务宴请。")));
		assertEquals("3", text(a, R.id.tv_like_times));

		// Liking posts praise for comment 7701 and raises the count from 3 to 4; a second tap is
		// refused with a toast.
		tap(a, R.id.iv_like);
		assertEquals("POST", AppHarness.server().last("/shopComment/praise/7701").method);
		assertEquals("4", text(a, R.id.tv_like_times));
		tap(a, R.id.iv_like);
		assertEquals("您已赞过了", ShadowToast.getTextOfLatestToast());
	}

	// 去点评 -> scores, text, two photos from a chosen album folder (uploaded) -> the review is sent
	@Test
	public void writeReviewWithAlbumPhotos() throws IOException {
		// Three photos in DCIM/Camera and one in Pictures/Screenshots, four in all.
		photos(new String[] { "DCIM/Camera", "Pictures/Screenshots" }, new int[] { 3, 1 });
		MainActivity a = makeComments();
		((RatingBar) view(a, R.id.ratingbar)).setRating(4.5f);
		((RatingBar) view(a, R.id.ratingbar_enviroment)).setRating(4f);
		((RatingBar) view(a, R.id.ratingbar_taste)).setRating(5f);
		type(a, R.id.et_comment, "环境不错，东坡肉入口即化。");

		openAlbum(a);
		// Before any folder is chosen, the picker totals every folder: 3 + 1 = 4.
		assertEquals("4张", text(a, R.id.id_total_count));
		tap(a, R.id.id_choose_dir);
		PopupWindow dirs = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AdapterView<?> dirList = (AdapterView<?>) dirs.getContentView().findViewById(R.id.id_list_dir);
		assertEquals(2, dirList.getCount());
		// The test does not rely on the order of folders in the popup, so the Camera row's index
		// is looked up by name.
		int camera = "Camera".equals(((cn.fenterel.banquet.beans.ImageFloder) dirList.getItemAtPosition(0)).getName()) ? 0 : 1;
		// A null view is enough here, because performItemClick passes it on to the list's item
		// click listener.
		dirList.performItemClick(null, camera, camera);
		AppHarness.settle();
		assertEquals("Camera", text(a, R.id.id_choose_dir));
		assertEquals(3, ((GridView) view(a, R.id.id_gridView)).getAdapter().getCount());
		pickPhoto(a, 0);
		pickPhoto(a, 1);
		// Two of the nine allowed photos are chosen.
		assertEquals("确定(2/9)", text(a, R.id.pick_iv_confirm));
		tap(a, R.id.pick_iv_confirm);

		assertTrue(shown(a) instanceof FragmentMakeComments);
		ApiServer.Request upload = AppHarness.server().last("/upload/image");
		assertEquals("shop_comment_image", upload.params.get("type"));
		// image is recorded as 'file:' plus the uploaded file's name, which keeps the IMG_ prefix
		// of the originals.
		assertTrue(upload.params.get("image").startsWith("file:IMG_"));
		// the compressed copies outlive the picker's clearing of the image cache
		assertEquals(2, a.getCacheDir().list((dir, name) -> name.startsWith("IMG_")).length);
		// After returning from the picker, the review grid holds the chosen photos followed by its
		// add tile.
		assertEquals(3, ((GridView) view(a, R.id.gv_images_comments)).getAdapter().getCount()); // two photos and the add tile

		tap(a, R.id.btn_comment);
		ApiServer.Request add = AppHarness.server().last("/shopComment/add");
		assertEquals("1001", add.params.get("sid"));
		assertEquals("5001", add.params.get("oid"));
		assertEquals("环境不错，东坡肉入口即化。", add.params.get("content"));
		// Scores are sent as float strings, so 4f becomes '4.0'.
		assertEquals("4.5", add.params.get("recommend_score"));
		assertEquals("4.0", add.params.get("env_score"));
		assertEquals("5.0", add.params.get("flavor_score"));
		// Both uploads answered image id 66012, so the ids joined by a comma repeat it.
		assertEquals("66012,66012", add.params.get("images"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// After sending, the app shows the order's detail screen.
		assertTrue(shown(a) instanceof FragmentConsumedDetail);
	}

	// a review is sent only once an overall score is given (the send button appears) and with text
	@Test
	public void reviewNeedsAnOverallScoreAndText() {
		MainActivity a = makeComments();
		// Until an overall score is set, both the send button and the other score bars are hidden.
		assertEquals(View.GONE, view(a, R.id.btn_comment).getVisibility());
		assertEquals(View.GONE, view(a, R.id.ratingbars).getVisibility());

		((RatingBar) view(a, R.id.ratingbar)).setRating(3f);
		// Lets the effect of the rating change reach the views before they are checked.
		AppHarness.settle();
		assertEquals(View.VISIBLE, view(a, R.id.btn_comment).getVisibility());
		assertEquals(View.VISIBLE, view(a, R.id.ratingbars).getVisibility());
		tap(a, R.id.btn_comment);
		// With a score but no text, the review is refused with a toast and not sent.
		assertEquals("评论内容请不要为空！", ShadowToast.getTextOfLatestToast());
		assertNull(AppHarness.server().last("/shopComment/add"));
	}

	// at most nine photos: the picker refuses the tenth, the review refuses to add more once nine are in
	@Test
	public void photosAreLimitedToNine() throws IOException {
		// Ten photos, one more than the limit of nine.
		photos(new String[] { "DCIM/Camera" }, new int[] { 10 });
		MainActivity a = makeComments();
		openAlbum(a);
		// pickPhoto scrolls the later cells into view before tapping them.
		for (int i = 0; i < 10; i++) {
			pickPhoto(a, i);
		}
		// The tenth pick is refused with a toast, and the count stays at 9/9.
		assertEquals("最多只能添加9张照片！", ShadowToast.getTextOfLatestToast());
		assertEquals("确定(9/9)", text(a, R.id.pick_iv_confirm));
		tap(a, R.id.pick_iv_confirm);

		assertTrue(shown(a) instanceof FragmentMakeComments);
		GridView grid = (GridView) view(a, R.id.gv_images_comments);
		assertEquals(10, grid.getAdapter().getCount()); // nine photos and the add tile
		Dialog before = ShadowDialog.getLatestDialog();
		// Index 9 is the tenth item, the add tile, since the nine photos fill 0 to 8.
		grid.performItemClick(grid.getAdapter().getView(9, null, grid), 9, 9);
		AppHarness.settle();
		assertEquals("您最多只能添加9张照片！", ShadowToast.getTextOfLatestToast());
		// No dialog opens for the add tile once nine photos are in.
		assertTrue(ShadowDialog.getLatestDialog() == before);
	}
}
