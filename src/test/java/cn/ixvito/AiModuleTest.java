/*
 * Starts the web application once, then exercises the AI module: token reuse and refresh, ID-card
 * OCR on both sides, face detection, face groups and search, and identity verification in path,
 * File and URL forms. Every input image comes from png(), a 120 by 160 canvas whose dark box and
 * iTXt text entries are what each assertion depends on. addUser enrols faces directly through the
 * face-set HTTP API, using the static token that BaiduTokenService has just fetched or reused.
 * Group and user names carry a per-instance tag, so records from earlier runs do not interfere.
 */
package cn.ixvito;

import static cn.ixvito.FrameAdminTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.ixvito.ai.baidu.BaiduTokenService;
import cn.ixvito.ai.face.FaceAI;
import cn.ixvito.ai.face.FaceGroup;
import cn.ixvito.ai.face.FacePhoto;
import cn.ixvito.ai.face.FaceSearch;
import cn.ixvito.ai.idcard.IdCard;
import cn.ixvito.ai.idcard.IdCardBack;
import cn.ixvito.ai.idcard.IdCardOcr;
import cn.ixvito.ai.identity.IdentifiedResult;
import cn.ixvito.ai.identity.IdentityAI;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.constants.FrameSex;
import cn.ixvito.helper.http.HttpHelper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.LocalDate;
import java.util.Base64;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** The AI module, loaded at start from its frame_module row, against the stand-in of the Baidu cloud. */
public class AiModuleTest {

	/**
	 * JUnit 4 creates a new instance for every test method, so each test gets its own nanoTime
	 * suffix for the groups and users it creates.
	 */
	private final String tag = Long.toString(System.nanoTime());

	/**
	 * Starts the application before any test runs. Later calls to WebApp.start() use its return
	 * value as the base URL prefix.
	 */
	@BeforeClass
	public static void started() throws Exception {
		WebApp.start();
	}

	/** A PNG of a dark box on white (none when w is 0) with text entries name, value, ... */
	static File png(int x, int y, int w, int h, String... text) throws Exception {
		// The canvas is fixed at 120 by 160 pixels. A 60 by 80 box therefore covers 50 percent of
		// each side, which is the figure facesAreDetectedWithTheirBox expects.
		BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 160);
		g.setColor(new Color(60, 40, 30));
		g.fillRect(x, y, w, h);
		g.dispose();
		// Uses the first registered PNG writer. Its default metadata is needed because the text
		// entries can only be attached through that metadata tree.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
		IIOMetadata meta = writer.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(img), null);
		IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
		IIOMetadataNode itxt = new IIOMetadataNode("iTXt");
		// Text is read as keyword/value pairs, so an odd number of strings throws
		// ArrayIndexOutOfBoundsException on the last keyword. With no pairs, an empty iTXt node is
		// merged.
		for (int i = 0; i < text.length; i += 2) {
			IIOMetadataNode entry = new IIOMetadataNode("iTXtEntry");
			entry.setAttribute("keyword", text[i]);
			entry.setAttribute("compressionFlag", "FALSE");
			entry.setAttribute("compressionMethod", "0");
			entry.setAttribute("languageTag", "");
			entry.setAttribute("translatedKeyword", "");
			entry.setAttribute("text", text[i + 1]);
			itxt.appendChild(entry);
		}
		root.appendChild(itxt);
		// Merges the iTXt entries into the writer's default metadata in the PNG native format, so
		// they are written into the file alongside the pixels.
		meta.mergeTree("javax_imageio_png_1.0", root);
		File file = File.createTempFile("face", ".png");
		// try-with-resources closes the stream, so the file is complete before its handle is
		// returned.
		try (ImageOutputStream out = ImageIO.createImageOutputStream(file)) {
			writer.setOutput(out);
			writer.write(new IIOImage(img, null, meta));
		}
		return file;
	}

	/** Fills the face set as the cloud's other clients would. */
	private static void addUser(String group, String user, String name, File face) throws Exception {
		// The token is obtained first because the request below puts the static ACCESS_TOKEN into
		// its query string.
		SpringHelper.getBean(BaiduTokenService.class).getBaiduToken();
		// The JSON body is built by concatenation, so group, user and name must not contain quotes
		// or backslashes. The image is the file's bytes encoded as Base64.
		String body = "{\"group_id\":\"" + group + "\",\"user_id\":\"" + user + "\",\"user_info\":\"" + name
				+ "\",\"image_type\":\"BASE64\",\"image\":\"" + Base64.getEncoder().encodeToString(java.nio.file.Files.readAllBytes(face.toPath())) + "\"}";
		String answer = HttpHelper.post("https://aip.baidubce.com/rest/2.0/face/v3/faceset/user/add?access_token="
				+ BaiduTokenService.ACCESS_TOKEN, "application/json", body);
		// The answer is checked as raw text for a zero error_code. On failure, the whole answer
		// becomes the assertion message.
		assertTrue(answer, answer.contains("\"error_code\":0"));
	}

	private static String param() {
		// Returns the IxvitoAI module's raw module_param text. The token and its expiry are stored
		// in it as name:value entries, one per line.
		return (String) row("select module_param from frame_module where module_name='IxvitoAI'").get("module_param");
	}

	@Test
	public void tokenIsReusedWhileValidAndFetchedAndStoredOtherwise() throws Exception {
		BaiduTokenService service = SpringHelper.getBean(BaiduTokenService.class);
		// Pins the stored token to a unique value and pushes its expiry far into the future.
		// Because .* stops at the end of a line, the other entries in the text stay intact.
		String base = param().replaceAll("BaiduIdPhotoToken:.*", "BaiduIdPhotoToken:stored" + tag)
				.replaceAll("BaiduIdPhotoTokenExpireTime:.*", "BaiduIdPhotoTokenExpireTime:2999-01-01 00:00:00");
		SpringHelper.AppGobalDao.updateBySql("update frame_module set module_param=? where module_name='IxvitoAI'", base);
		// Clears the service's cached expiry so that only the stored parameters decide the
		// outcome. The stored token must then be reused, and module_param must be left unchanged.
		BaiduTokenService.ACCESS_TOKEN_EXPIRES = null;
		assertTrue(service.getBaiduToken());
		assertEquals("stored" + tag, BaiduTokenService.ACCESS_TOKEN);
		assertEquals(base, param());

		// Moving the expiry into the past must make the service fetch a new token. It must also
		// write that token, and an expiry no longer in 2001, back into module_param.
		SpringHelper.AppGobalDao.updateBySql("update frame_module set module_param=? where module_name='IxvitoAI'",
				base.replace("2999-01-01", "2001-01-01"));
		BaiduTokenService.ACCESS_TOKEN_EXPIRES = null;
		assertTrue(service.getBaiduToken());
		assertNotEquals("stored" + tag, BaiduTokenService.ACCESS_TOKEN);
		assertTrue(param(), param().contains("BaiduIdPhotoToken:" + BaiduTokenService.ACCESS_TOKEN));
		assertFalse(param().contains("2001-01-01"));
	}

	@Test
	public void idCardsAreReadFrontAndBack() throws Exception {
		// The front-side text entries carry the fields the OCR is expected to return. For example,
		// birth 19900307 becomes LocalDate 1990-03-07, and direction 1 is reported as 90.
		IdCard card = IdCardOcr.instance().ocrIdCard(png(0, 0, 0, 0, "name", "张三", "nation", "汉", "address", "北京市",
				"id_number", "110101199003071234", "birth", "19900307", "sex", "男", "direction", "1"));
		assertTrue(card.getError_msg(), card.isOcr_success());
		assertEquals("张三", card.getPerson_name());
		assertEquals("110101199003071234", card.getPerson_code());
		assertEquals(LocalDate.of(1990, 3, 7), card.getBirthday());
		assertEquals(90, card.getDirection());
		// The back-side entries are expected to come back as the signing organization and the
		// expiry date, with the date kept as the raw string.
		IdCardBack back = IdCardOcr.instance().ocrIdCardBack(png(0, 0, 0, 0, "authority", "北京市公安局",
				"issue_date", "20200101", "expiry_date", "20400101"));
		assertTrue(back.isOcr_success());
		assertEquals("北京市公安局", back.getSign_organization());
		assertEquals("20400101", back.getExpire_date());
		// An image holding only a box and no text entries is expected to fail with error_msg
		// non_idcard.
		IdCard none = IdCardOcr.instance().ocrIdCard(png(10, 10, 20, 20));
		assertFalse(none.isOcr_success());
		assertEquals("non_idcard", none.getError_msg());
	}

	@Test
	public void facesAreDetectedWithTheirBox() throws Exception {
		// The box is at (30,40) and sized 60 by 80. Left and top come back in pixels, and width
		// and height come back as 50 percent of the 120 by 160 canvas. Age and gender are taken
		// from the text entries.
		FacePhoto photo = FaceAI.instance().distFace(png(30, 40, 60, 80, "age", "35", "gender", "female"), "110101199003071234");
		assertTrue(photo.getError_msg(), photo.isSuccess());
		assertEquals(1, (int) photo.getPerson_total());
		assertEquals(30.0, photo.getFace_left(), 0);
		assertEquals(40.0, photo.getFace_top(), 0);
		assertEquals(50.0, photo.getFace_width_percent(), 0.01);
		assertEquals(50.0, photo.getFace_height_percent(), 0.01);
		assertEquals(35, photo.getPerson_age());
		assertEquals(FrameSex.Female, photo.getPerson_sex());
		// A blank image is expected to yield no face, along with a failure message.
		FacePhoto none = FaceAI.instance().distFace(png(0, 0, 0, 0), "x");
		assertFalse(none.isSuccess());
		assertTrue(none.getError_msg().contains("未识别出头像信息"));
	}

	@Test
	public void faceGroupsAndSearch() throws Exception {
		String group = "g" + tag;
		// Adding a group returns its id, and adding the same id a second time returns null.
		assertEquals(group, FaceGroup.instance().addFaceGroup(group));
		assertNull(FaceGroup.instance().addFaceGroup(group));
		File face = png(20, 20, 50, 90);
		addUser(group, "u1", "n1", face);
		addUser(group, "u2", "n2", png(60, 100, 50, 50));
		// An identical image finds u1. The second search passes a comma-separated group list whose
		// first entry does not exist, and u2 must still be found in the real group.
		assertEquals("u1", FaceSearch.instance().searchFace(png(20, 20, 50, 90), group));
		assertEquals("u2", FaceSearch.instance().searchFace(png(60, 100, 50, 50), "none," + group));
		// An image filled entirely by the dark box matches neither enrolled user, so the search
		// returns null.
		assertNull(FaceSearch.instance().searchFace(png(0, 0, 120, 160), group));
	}

	@Test
	public void identitiesAreVerifiedInEveryForm() throws Exception {
		String group = "v" + tag;
		// The return value is not checked here, because the group name is fresh from the tag.
		FaceGroup.instance().addFaceGroup(group);
		File face = png(20, 20, 50, 90);
		addUser(group, "ID" + tag, "李四", face);
		// In the path form, the enrolled face with its matching user id and name must score
		// exactly 100. An unknown user id must fail with a not-match message.
		IdentifiedResult same = IdentityAI.instance().verify(face.getPath(), "ID" + tag, "李四");
		assertTrue(same.isSuccess());
		assertEquals(100.0, same.getPercent(), 0);
		IdentifiedResult unknown = IdentityAI.instance().verify(face.getPath(), "NO" + tag, "李四");
		assertFalse(unknown.isSuccess());
		assertTrue(unknown.getError_msg().contains("not match"));

		// Two File images whose boxes differ by 2 pixels horizontally must score above 90 but
		// below 100. The same file passed twice must score exactly 100.
		IdentifiedResult files = IdentityAI.instance().verify(face, png(22, 20, 50, 90));
		assertTrue(files.isSuccess());
		assertTrue(files.getPercent() > 90 && files.getPercent() < 100);
		assertEquals(100.0, IdentityAI.instance().verify(face, face).getPercent(), 0);

		// The URL form needs its images under the web app's temporary folder, so that the running
		// server can serve them back.
		File dir = new File("src/main/webapp/temporary");
		dir.mkdirs();
		File a = new File(dir, "ai" + tag + "a.png"), b = new File(dir, "ai" + tag + "b.png");
		png(20, 20, 50, 90).renameTo(a);
		png(0, 0, 120, 160).renameTo(b);
		// Both images are fetched by URL from the started server. A face box compared against a
		// fully dark image scores below 90, yet the call itself still reports success.
		IdentifiedResult urls = IdentityAI.instance().verify(WebApp.start() + "temporary/" + a.getName(),
				WebApp.start() + "temporary/" + b.getName());
		assertTrue(urls.isSuccess());
		assertTrue(urls.getPercent() < 90);
		a.delete();
		b.delete();
	}
}
