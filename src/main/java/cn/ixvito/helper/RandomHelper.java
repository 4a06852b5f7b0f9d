/*
 * Produces random strings from character sets and draws them into a small image with noise lines.
 * Characters are picked with one shared SecureRandom, while colours, line positions and pixel
 * jitter use ThreadLocalRandom. getRandomValue(RandomImageEntity) fills in defaults on the entity,
 * creates its image, draws the lines and then each character. It returns the characters drawn, so
 * the caller can keep them alongside the image the entity now holds.
 */
package cn.ixvito.helper;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.security.SecureRandom;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomHelper {
	

	 /**
	  * Default set of 36 characters, digits then uppercase letters; getRandomChar(int) indexes
	  * this string.
	  */
	 public static String GobalRandomString ="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	 public static String RandomString ="0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	 /**
	  * Digits only. Its 10 indexes match the first 10 characters of GobalRandomString.
	  */
	 public static String GobalRandomStringByNumber ="0123456789";

	 // 用于生成随机字符，避免可预测的验证码
	 private static final SecureRandom secureRandom = new SecureRandom();
	 

	 	/**
	 	 * num must be 0 to 35.
	 	 */
	 	private static String getRandomChar(int num){
	 		return	getRandomChar(GobalRandomString, num);	 		
	 	}
	 	
	 	private static String getRandomChar(String value,int num){
	 		return String.valueOf(value.charAt(num));	 		
	 	}
	    
	 	public static String getRandomValue(int length){
	 		String randomString="";
	 		for (int i = 1; i <= length; i++) {
	 			randomString+=getRandomChar(secureRandom.nextInt(GobalRandomString.length()));	 			
			}
	 		return randomString;
	 	}
	 	
	 	/**
	 	 * 获取随机数字.
	 	 * @param length 长度.
	 	 * @return 随机字符串.
	 	 */
	 	public static String getRandomNum(int length){
	 		String randomString="";
	 		for (int i = 1; i <= length; i++) {
	 			// The index is drawn from the 10-digit set but looked up in GobalRandomString.
	 			// This works because that string begins with the same digits 0-9, so indexes 0-9
	 			// map to digits.
	 			randomString+=getRandomChar(secureRandom.nextInt(GobalRandomStringByNumber.length()));
			}
	 		return randomString;
	 	} 	
	 	
	 	public static String getRandomValue(){
	 		return getRandomValue(4);
	 	}
	 	
	 	public static String getRandomValue(String value,Integer length){
	 		// An empty or null value falls back to the 36-character set, and a null length falls
	 		// back to 4. A length of 0 or less returns "".
	 		if (StringHelper.isEmpty(value)) {
	 			value=GobalRandomString;
			}
	 		if (length==null) {
	 			length=4;
			}
	 		
	 		String randomString="";
	 		for (int i = 1; i <= length; i++) {
	 			randomString+=getRandomChar(value,secureRandom.nextInt(value.length()));
			}
	 		return randomString;
	 	}  	
	 	
	 	private static Color getRandColor(int fc,int bc){
	 		if(fc>255){
	 			fc=255;
	 		}
	 		if(bc>255){
	 			bc=255;
	 		}
	 		// Each channel is fc plus a random offset below bc-fc minus a margin. With (110,133),
	 		// red falls in 110-116, green in 110-118 and blue in 110-114. bc-fc must exceed 18,
	 		// otherwise nextInt gets a non-positive bound and throws.
	 		int r=fc+ThreadLocalRandom.current().nextInt(bc-fc-16);
	 		int g=fc+ThreadLocalRandom.current().nextInt(bc-fc-14);
	 		int b=fc+ThreadLocalRandom.current().nextInt(bc-fc-18);
	 		return new Color(r,g,b);
	 	}
	 	
	 	private static String drawString(Graphics g,RandomImageEntity entity,int i){
	 		// nextInt(255) gives each channel a value from 0 to 254.
	 		g.setColor(new Color(ThreadLocalRandom.current().nextInt(255),ThreadLocalRandom.current().nextInt(255),ThreadLocalRandom.current().nextInt(255)));
	 		String rand=getRandomChar(entity.getRandom_string(),secureRandom.nextInt(entity.getRandom_string().length()));
	 		// translate moves the origin for all later drawing on this Graphics, so the 0-3 pixel
	 		// shifts add up and later characters drift further right and down.
	 		g.translate(ThreadLocalRandom.current().nextInt(4), ThreadLocalRandom.current().nextInt(4));
	 		// x advances by font_interval per character. The defaults give 5, 20, 35 and 50 for
	 		// the four characters, before any drift.
	 		g.drawString(rand, entity.getMargin_left()+(i-1)*entity.getFont_interval(), entity.getMargin_top());
	 		return rand;
	 	}
	 	
	 	/**
	 	 * 画线.
	 	 */
	 	private static void drawLine(Graphics g,RandomImageEntity entity) {  		     
	 		g.setColor(new Color(ThreadLocalRandom.current().nextInt(255),ThreadLocalRandom.current().nextInt(255),ThreadLocalRandom.current().nextInt(255)));  		      
	 		 int x = ThreadLocalRandom.current().nextInt(entity.getImg_width()); 		         
	 		 int y = ThreadLocalRandom.current().nextInt(entity.getImg_height());  		     
	 		 int xl = ThreadLocalRandom.current().nextInt(entity.getImg_width());  		      
	 		 int yl = ThreadLocalRandom.current().nextInt(entity.getImg_height());  		      
	 		 g.drawLine(x, y, xl, yl);  		  
	 	}
	 	
	 	/**
	 	 * Holds the settings and the result for one image. The defaults give an 80×26 image with
	 	 * four characters, and random_image is filled in by getRandomValue.
	 	 */
	 	public static class RandomImageEntity{  	
	 		
	 		private String random_string;
			public Integer getLine_count() {
				return line_count;
			}

			public void setLine_count(Integer line_count) {
				this.line_count = line_count;
			}

			private Integer img_width=80;
			private Integer img_height=26;
			private Integer margin_top=16;
			private Integer margin_left=5;
			private Integer font_size=20;
			private String font_family="Times New Roman";
			private Integer random_length=4;
			private Integer line_count=10;
			private Integer line_size=18;
			private Integer font_interval=15;

			public Integer getImg_width() {
				return img_width;
			}

			public void setImg_width(Integer img_width) {
				this.img_width = img_width;
			}

			public Integer getImg_height() {
				return img_height;
			}

			public void setImg_height(Integer img_height) {
				this.img_height = img_height;
			}

			public Integer getMargin_top() {
				return margin_top;
			}

			public void setMargin_top(Integer margin_top) {
				this.margin_top = margin_top;
			}

			public Integer getMargin_left() {
				return margin_left;
			}

			public void setMargin_left(Integer margin_left) {
				this.margin_left = margin_left;
			}

			public Integer getFont_size() {
				return font_size;
			}

			public void setFont_size(Integer font_size) {
				this.font_size = font_size;
			}

			public String getFont_family() {
				return font_family;
			}

			public void setFont_family(String font_family) {
				this.font_family = font_family;
			}

			public Integer getRandom_length() {
				return random_length;
			}

			public void setRandom_length(Integer random_length) {
				this.random_length = random_length;
			}

		
			
			public Integer getLine_size() {
				return line_size;
			}

			public void setLine_size(Integer line_size) {
				this.line_size = line_size;
			}

			public Integer getFont_interval() {
				return font_interval;
			}

			public void setFont_interval(Integer font_interval) {
				this.font_interval = font_interval;
			}

			public String getRandom_string() {
				return random_string;
			}

			public void setRandom_string(String random_string) {
				this.random_string = random_string;
			}

			private BufferedImage random_image=null;

			public BufferedImage getRandom_image() {
				return random_image;
			}

			public void setRandom_image(BufferedImage random_image) {
				this.random_image = random_image;
			}
	 		
	 	}
	 	
	 	/**
	 	 * 获取随机图片.
	 	 * @return 随机数.
	 	 */
	 	public static String getRandomValue(RandomImageEntity entity){
	 		if (StringHelper.isEmpty(entity.getRandom_string())) {
	 			entity.setRandom_string(GobalRandomString);
			}
	 		if (entity.getRandom_length()==null) {
	 			entity.setRandom_length(4);
			}
	 		entity.setRandom_image(new BufferedImage(entity.getImg_width(), entity.getImg_height(), BufferedImage.TYPE_INT_BGR));
	 		Graphics g = entity.getRandom_image().getGraphics();  		     
	 		g.fillRect(0, 0,entity.getImg_width(), entity.getImg_height());
	 		String font_family=StringHelper.isEmpty(entity.getFont_family())?"Times New Roman":entity.getFont_family();
	 		g.setFont (new Font(font_family, Font.PLAIN, entity.getLine_size()));	 		  		  
	 		g.setColor(RandomHelper.getRandColor(110, 133));  		 
	 		// The loop runs line_count + 1 times, so the default of 10 draws 11 lines, each with
	 		// its own colour.
	 		for (int i=0;i<=entity.getLine_count();i++){
	 			RandomHelper.drawLine(g, entity);
	 		}			
	 		// Characters are drawn after the lines so they sit on top of them.
	 		g.setFont(new Font(entity.getFont_family(), Font.BOLD, entity.getFont_size()));  			
	 		String randomString="";
	 		for (int i=1;i<=entity.getRandom_length();i++)  			{
	 			// Each drawString picks, draws and returns one character, so the returned string
	 			// matches the image in order.
	 			randomString+=RandomHelper.drawString(g,entity,i); 
	 		}			
	 		// Releases the Graphics; the finished image stays on the entity.
	 		g.dispose();  			 		
	 		return randomString;
	 	}
	

	    
				


}
