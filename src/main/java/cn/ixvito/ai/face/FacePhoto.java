/*
 * A plain data holder for one face-detection result. It carries the face's measurements and
 * attributes, plus outcome fields: success, error message and face count. BaiduIdPhotoAI fills it
 * from the detect response. FaceAI.distFace builds one holding only an error message when
 * recognition throws or answers null. Fields start at Java defaults, so success is false and the
 * Integer counts are null until they are set.
 */
package cn.ixvito.ai.face;

import cn.ixvito.frame.constants.FrameSex;

/**
 * 证件照信息
 */
public class FacePhoto {
    // photo图片ID
    private String photo_id;
    // 正脸概率，0-100
    private int face_probability;
    // 性别
    private FrameSex person_sex;
    // 性别概率
    private int person_sex_probability;
    // 年龄
    private int person_age;
    // 颜值评分
    private double person_beauty;
    // 人脸的角度
    private int face_rotation;
    // 人脸的高（最上端和最下端）,px
    private double face_height;
    // 人脸的宽（最左端和最右端）,px
    private double face_width;
    // 人脸的高（最上端和最下端）,占照片高度比例
    private double face_height_percent;
    // 人脸的宽（最左端和最右端）,占照片宽度比例
    private double face_width_percent;
    // 人脸左边界之间的坐标距离,px
    private double face_left;
    // 人脸顶边界之间的坐标距离,px
    private double face_top;
    // 证件照高,px
    private double photo_height;
    // 证件照宽,px
    private double photo_width;

    // 导出时-是否识别成功(非本类字段)
    private boolean success = false;
    // 导出时-是否证件照(非本类字段)
    private boolean id_photo = false;
    // 导出时-图片中人数 (非本类字段)
    private Integer person_total;
    // 人脸在中央位置 (非本类字段)
    private boolean person_center;
    // 人脸在中央位置百分比( 0 - 100 ) (非本类字段)
    private Integer person_percent;

    // 导出时-失败原因(非本类字段)
    private String error_msg;

    /**
     * True only after the detect service answered error_code 0. Even then, the face fields keep
     * their defaults when no face was found.
     */
    public boolean isSuccess() {
	return success;
    }

    public void setSuccess(boolean success) {
	this.success = success;
    }

    public boolean isId_photo() {
	return id_photo;
    }

    public void setId_photo(boolean id_photo) {
	this.id_photo = id_photo;
    }

    /**
     * Null whenever the service reported an error or recognition failed, because only the success
     * path sets it. Check before unboxing.
     */
    public Integer getPerson_total() {
	return person_total;
    }

    public void setPerson_total(Integer person_total) {
	this.person_total = person_total;
    }

    public boolean isPerson_center() {
	return person_center;
    }

    public void setPerson_center(boolean person_center) {
	this.person_center = person_center;
    }

    public Integer getPerson_percent() {
	return person_percent;
    }

    public void setPerson_percent(Integer person_percent) {
	this.person_percent = person_percent;
    }

    /**
     * Holds the fixed message for error code 222202, or the exception text or "unknow error" set
     * by FaceAI.distFace. Other error codes leave it null.
     */
    public String getError_msg() {
	return error_msg;
    }

    public void setError_msg(String error_msg) {
	this.error_msg = error_msg;
    }

    /**
     * Holds the face_token of the first face in the detect response.
     */
    public String getPhoto_id() {
	return photo_id;
    }

    public void setPhoto_id(String photo_id) {
	this.photo_id = photo_id;
    }

    /**
     * A 0-100 integer truncated from the service's 0-1 value, so 0.987 becomes 98.
     */
    public int getFace_probability() {
	return face_probability;
    }

    public void setFace_probability(int face_probability) {
	this.face_probability = face_probability;
    }

    public int getPerson_age() {
	return person_age;
    }

    public void setPerson_age(int person_age) {
	this.person_age = person_age;
    }

    /**
     * Male only when the service's gender type is exactly "male". Any other type is stored as
     * Female.
     */
    public FrameSex getPerson_sex() {
	return person_sex;
    }

    public void setPerson_sex(FrameSex person_sex) {
	this.person_sex = person_sex;
    }

    public int getPerson_sex_probability() {
	return person_sex_probability;
    }

    public void setPerson_sex_probability(int person_sex_probability) {
	this.person_sex_probability = person_sex_probability;
    }

    public int getFace_rotation() {
	return face_rotation;
    }

    public void setFace_rotation(int face_rotation) {
	this.face_rotation = face_rotation;
    }

    public double getFace_height() {
	return face_height;
    }

    public void setFace_height(double face_height) {
	this.face_height = face_height;
    }

    public double getFace_width() {
	return face_width;
    }

    public void setFace_width(double face_width) {
	this.face_width = face_width;
    }

    /**
     * The left and top offsets of the face box, in pixels, as reported in the service's location
     * block.
     */
    public double getFace_left() {
	return face_left;
    }

    public void setFace_left(double face_left) {
	this.face_left = face_left;
    }

    public double getFace_top() {
	return face_top;
    }

    public void setFace_top(double face_top) {
	this.face_top = face_top;
    }

    /**
     * Read from the image file itself with ImageIO rather than from the service. It is set even
     * when detection reports an error.
     */
    public double getPhoto_height() {
	return photo_height;
    }

    public void setPhoto_height(double photo_height) {
	this.photo_height = photo_height;
    }

    public double getPhoto_width() {
	return photo_width;
    }

    public void setPhoto_width(double photo_width) {
	this.photo_width = photo_width;
    }

    /**
     * The raw beauty value from the service, stored without scaling.
     */
    public double getPerson_beauty() {
	return person_beauty;
    }

    public void setPerson_beauty(double person_beauty) {
	this.person_beauty = person_beauty;
    }

    /**
     * Face height as a 0-100 share of the photo height. For example, a 300 px face in a 600 px
     * photo gives 50.0.
     */
    public double getFace_height_percent() {
	return face_height_percent;
    }

    public void setFace_height_percent(double face_height_percent) {
	this.face_height_percent = face_height_percent;
    }

    public double getFace_width_percent() {
	return face_width_percent;
    }

    public void setFace_width_percent(double face_width_percent) {
	this.face_width_percent = face_width_percent;
    }
}
