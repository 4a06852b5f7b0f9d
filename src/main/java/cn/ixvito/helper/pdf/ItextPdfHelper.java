package cn.ixvito.helper.pdf;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.helper.StringHelper;

import com.itextpdf.barcodes.BarcodeQRCode;
import com.itextpdf.barcodes.qrcode.EncodeHintType;
import com.itextpdf.io.image.ImageDataFactory;
import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.EncryptionConstants;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfWriter;
import com.itextpdf.kernel.pdf.WriterProperties;
import com.itextpdf.layout.Document;
import com.itextpdf.layout.element.Image;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 利用itext实现的PDF的帮助类。
 *
 */
public final class ItextPdfHelper {
	public static int ItextPagePix = 72;
	/**
	 * 英寸的毫米数 1inch= 25.4mm
	 */
	public static final double InchMillimeter = 25.4;

	public static PdfFont getPdfFont() {
		PdfFont font = null;

		try {
			font = PdfFontFactory.createFont("STSong-Light", "UniGB-UCS2-H", false);
		} catch (Exception e) {
			font = null;
		}
		return font;
	}

	/**
	 * 从项目webroot下的fonts目录加载宋体字体，失败时使用内置的STSong-Light
	 * 
	 * @return
	 */
	public static PdfFont getPdfFontSTSong() {
		PdfFont font = null;
		try {
			// The TTF is looked up under the web root's fonts folder. Any failure, including a
			// missing servlet context, falls back to the built-in STSong-Light, which gives null
			// if it also fails.
			String fontPath = SpringHelper.WebServletContext.getRealPath("/") + "fonts" + File.separator
					+ "STSONG.TTF";
			font = PdfFontFactory.createFont(fontPath, "Identity-H", false);
		} catch (Exception e) {
			e.printStackTrace();
			font = getPdfFont();
		}
		return font;
	}

	/**
	 * 新建文档并包含输出流。
	 * 
	 * @param file
	 *            以文件形式存储
	 * @param pageSize
	 *            纸张类型
	 * @param passwd
	 *            加密password
	 * @return Document 文档对象
	 * @throws BusinessException
	 */
	public static Document createPdf(File file, PageSize pageSize, String passwd) {
		PdfDocument pdfDoc = null;
		Document doc = null;
		try {
			// A null or empty passwd writes an unencrypted file. Otherwise the user password is
			// null and the passwd bytes in the platform charset are the owner password. Only
			// printing is allowed, with AES-128 and metadata left unencrypted.
			if (StringHelper.isNotEmpty(passwd)) {
				pdfDoc = new PdfDocument(new PdfWriter(file.getPath(), new WriterProperties().setStandardEncryption(
						null, passwd.getBytes(), EncryptionConstants.ALLOW_PRINTING,
						EncryptionConstants.ENCRYPTION_AES_128 | EncryptionConstants.DO_NOT_ENCRYPT_METADATA)));
			} else {
				pdfDoc = new PdfDocument(new PdfWriter(file.getPath()));
			}
			doc = new Document(pdfDoc, pageSize);
			return doc;
		} catch (Exception e) {
			// Any failure opening the writer or building the document is turned into this
			// BusinessException.
			throw new BusinessException("无法创建临时文件，请联系系统管理员！");
		}
	}
	
	/**
	 * 新建A4文档并包含输出流。
	 * 
	 * @param file
	 *            以文件形式存储
	 * @param passwd
	 *            加密password
	 * @return Document 文档对象
	 * @throws BusinessException
	 */
	public static Document createPdf(File file, String passwd) {
		return createPdf(file, PageSize.A4, passwd);
	}

	/**
	 * 新建文档并包含输出流。
	 * 
	 * @param file
	 *            以文件形式存储
	 * @param pageSize
	 *            纸张类型
	 * @return Document 文档对象
	 * @throws BusinessException
	 */
	public static Document createPdf(File file, PageSize pageSize) {
		return createPdf(file, pageSize, null);
	}

	/**
	 * 新建A4文档并包含输出流。
	 * 
	 * @param file
	 *            以文件形式存储
	 * @return Document 文档对象
	 * @throws BusinessException
	 */
	public static Document createPdf(File file) {
		return createPdf(file, PageSize.A4, null);
	}

	/**
	 * 关闭document
	 * 
	 * @param doc
	 *            文档对象
	 */
	public static void closePdf(Document doc) {
		if (doc != null) {
			// Separate try blocks let the PdfDocument close still run after flushing or closing
			// the Document fails.
			try {
				doc.flush();
				doc.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				doc.getPdfDocument().close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			doc = null;
		}
	}

	/**
	 * 将毫米转成对应像素 此处为 72px/英寸
	 * 
	 * @param millimeter
	 * @return
	 */
	public static int getPixByMillimeter(int millimeter) {
		// At 72 units per inch, 210 mm gives 210/25.4*72 = 595.28 and rounds to 595. 297 mm gives
		// 841.89 and rounds to 842, the A4 size in points.
		return (int) Math.round(((((double) millimeter) / InchMillimeter) * ItextPagePix));
	}

	/**
	 * 将像素转成对应毫米 此处为 72px/英寸
	 * 
	 * @param pix
	 * @return
	 */
	public static int getMillimeterByPix(int pix) {
		// This is the inverse, also rounded: 595 gives 595/72*25.4 = 209.9, which rounds to 210.
		return (int) Math.round((((double) pix) / ItextPagePix * InchMillimeter));
	}

	/**
	 * 生成pdf的page size对象 以毫米为单位
	 * @param width 毫米为单位
	 * @param heigth 毫米为单位
	 * @return
	 */
	public static PageSize getPageSizeByMillimeter(int width, int heigth) {
		return new PageSize(getPixByMillimeter(width), getPixByMillimeter(heigth));
	}
	
	/**
	 * 创建二维码。二维码默认为48x48,默认格式utf-8
	 * 
	 * @param value
	 * @param doc
	 * @return
	 */
	public static Image createQrCode(String value, Document doc) {
		return createQrCode(value, doc, 48F);
	}

	/**
	 * 创建二维码，默认格式utf-8
	 * 
	 * @param value
	 * @param doc
	 * @param width
	 *            宽度
	 * @return
	 */
	public static Image createQrCode(String value, Document doc, float width) {
		return createQrCode(value, doc, width, width);
	}

	/**
	 * 创建二维码，默认格式utf-8
	 * 
	 * @param value
	 * @param doc
	 *            文档对象
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 * @return
	 */
	public static Image createQrCode(String value, Document doc, float width, float height) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// This hint makes non-ASCII text be encoded as UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BarcodeQRCode qrCode = new BarcodeQRCode(value, hints);
		// The form XObject is created in doc's PdfDocument, so the image is meant for that
		// document.
		Image qrCodeAsImage = new Image(qrCode.createFormXObject(doc.getPdfDocument()));
		// The code is stretched to exactly width by height, so a square code needs equal values.
		qrCodeAsImage.scaleAbsolute(width, height);
		return qrCodeAsImage;
	}

	/**
	 * 按原比例缩放图片，使其覆盖指定的宽高
	 * @param image
	 * @param width
	 * @param height
	 */
	public static void scaleImage(Image image, float width, float height){
		float img_h = image.getImageScaledHeight();
		float img_w = image.getImageScaledWidth();
		float img_wp = width/img_w;
		float img_hp = height/img_h;
		// The larger ratio wins so both sides reach at least the box. For a 100x50 image in a
		// 200x200 box, wp=2 and hp=4, giving 400x200.
		if(img_wp > img_hp){
			height = img_h * img_wp;
		}else{
			width = img_w * img_hp;
		}
		image.scaleAbsolute(width, height);
	}
	
	public static boolean isImage(String file){
		try {
			// Any exception while loading the path counts as not an image.
			new Image(ImageDataFactory.create(file));
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
