/*
 * Serves developer tools that act only while AppHelper.AppDebug is set. index writes an HTML page
 * listing the database tables. Its buttons post the chosen upper-case table name and a type to
 * generate, which dispatches to one of three text builders that read column metadata from
 * SpringHelper.AppGobalDao. key encrypts a value with a key derived from the servlet context path.
 * With debug off, every endpoint returns early with an empty result, and failures while writing
 * the response are swallowed.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.AppHelper;
import cn.ixvito.application.SpringHelper;
import cn.ixvito.application.web.Ajax;
import cn.ixvito.application.web.AjaxControl;
import cn.ixvito.helper.LocalDateHelper;
import cn.ixvito.helper.SecureHelper;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.ColumnEntity;
import cn.ixvito.jdbc.entity.TableEntity;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Extends AjaxControl directly rather than FrameControl, so no session operator is looked up; the
 * AppDebug flag is the only gate here.
 */
@RestController
public class FrameDebugControl extends AjaxControl {

	@RequestMapping(value = "debug/index")
	public void index(HttpServletRequest request, HttpServletResponse response) {
		// With debug off nothing is written, so the client receives an empty body.
		if (!AppHelper.AppDebug)
			return;

		// Each table in this list becomes one option of the select element built further down.
		final List<TableEntity> tables = SpringHelper.AppGobalDao.getTables();
		final StringBuilder sb = new StringBuilder();
		sb.append(" \n");
		sb.append("<!DOCTYPE html PUBLIC '-//W3C//DTD HTML 4.01 Transitional//EN' 'http://www.w3.org/TR/html4/loose.dtd'> \n");
		sb.append("<html> \n");
		sb.append("<head> \n");
		sb.append("<title>启航java平台开发工具-类生成器</title> \n");
		sb.append("<meta http-equiv='content-type' content='text/html; charset=utf8' /> \n");
		sb.append("<style type='text/css'> \n");
		sb.append("body{  \n");
		sb.append("background: #f5faff; \n");
		sb.append("} \n");
		sb.append(".demo_con{ \n");
		sb.append("width: 960px; \n");
		sb.append("margin:40px auto 0; \n");
		sb.append("} \n");
		sb.append(".button{ \n");
		sb.append("width: 80px; \n");
		sb.append("line-height: 28px; \n");
		sb.append("text-align: center; \n");
		sb.append("font-weight: bold; \n");
		sb.append("color: #fff; \n");
		sb.append("text-shadow:1px 1px 1px #333; \n");
		sb.append("border-radius: 5px; \n");
		sb.append("margin:0 0 0 0; \n");
		sb.append("position: relative; \n");
		sb.append("overflow: hidden; \n");
		sb.append("cursor:pointer; \n");
		sb.append("} \n");
		sb.append(".button.blue{ \n");
		sb.append("border:1px solid #1e7db9; \n");
		sb.append("box-shadow: 0 1px 2px #8fcaee inset,0 -1px 0 #497897 inset,0 -2px 3px #8fcaee inset; \n");
		sb.append("background: -webkit-linear-gradient(top,#42a4e0,#2e88c0); \n");
		sb.append("background: -moz-linear-gradient(top,#42a4e0,#2e88c0); \n");
		sb.append("background: linear-gradient(top,#42a4e0,#2e88c0); \n");
		sb.append("} \n");
		sb.append(".select_style {width:320px; height:30px; overflow:hidden;  \n");
		sb.append("border:1px solid #ccc;  \n");
		sb.append("-moz-border-radius: 5px; /* Gecko browsers */  \n");
		sb.append("-webkit-border-radius: 5px; /* Webkit browsers */  \n");
		sb.append("border-radius:5px;  \n");
		sb.append("}  \n");
		sb.append(".select_style select { padding:5px; background:transparent; width:320px; font-size: 16px; border:none; height:30px;  \n");
		sb.append("-webkit-appearance: none; /*for Webkit browsers*/  \n");
		sb.append("}  \n");
		sb.append(".editTextarea{ \n");
		sb.append("border-radius: 5px; \n");
		sb.append("margin:0 0 0 0; \n");
		sb.append("position: relative; \n");
		sb.append("} \n");
		sb.append("</style> \n");
		sb.append("<script> \n");
		sb.append("	var request = false; \n");
		sb.append("	try { \n");
		sb.append("		request = new XMLHttpRequest(); \n");
		sb.append("	} catch (trymicrosoft) { \n");
		sb.append("		try { \n");
		sb.append("			request = new ActiveXObject('Msxml2.XMLHTTP'); \n");
		sb.append("		} catch (othermicrosoft) { \n");
		sb.append("			try { \n");
		sb.append("				request = new ActiveXObject('Microsoft.XMLHTTP'); \n");
		sb.append("			} catch (failed) { \n");
		sb.append("				request = false; \n");
		sb.append("			} \n");
		sb.append("		} \n");
		sb.append("	} \n");
		sb.append("	if (!request) \n");
		sb.append("		alert('Error initializing XMLHttpRequest!'); \n");
		sb.append(" \n");
		// Fills the className textarea with the response text once the request completes with
		// status 200; a 404 or any other status raises an alert instead.
		sb.append("	function showClass() { \n");
		sb.append("		if (request.readyState == 4) \n");
		sb.append("			if (request.status == 200) { \n");
		sb.append("				document.getElementById('className').value = request.responseText; \n");
		sb.append("			} else if (request.status == 404) \n");
		sb.append("				alert('Request URL does not exist'); \n");
		sb.append("			else \n");
		sb.append("				alert('Error: status code is ' + request.status); \n");
		sb.append("	} \n");
		sb.append("	function goGenerate(type) { \n");
		sb.append("		var tableName = document.all('tableName').value; \n");
		sb.append("		//alert(tableName.length); \n");
		sb.append("		if (tableName.length == 0) \n");
		sb.append("			return; \n");
		// The context path is inserted into the script when the page is rendered, so the AJAX URL
		// follows the deployment path; the selected table and the button's type travel as query
		// parameters.
		sb.append("		var url = '" + SpringHelper.WebServletContext.getContextPath() + "/debug/code/generate.htm?tableName='+ tableName+'&type=' + type; \n");
		sb.append("		request.open('POST', url, true); \n");
		sb.append("		request.onreadystatechange = showClass; \n");
		sb.append("		request.send(null); \n");
		sb.append("	} \n");
		sb.append("</script> \n");
		sb.append("</head> \n");
		sb.append("<body> \n");
		sb.append("		<table align='center' valign='center'> \n");
		sb.append("			<tr> \n");
		sb.append("				<td><div class='select_style'>  \n");
		sb.append("<select name='tableName'>  \n");
		for (final TableEntity dr : tables) {
			String v = "";
			try {
				// The label adds the table comment's text before the first ';', so comment
				// "Users;audit" on table users shows USERS(Users). A failure here is swallowed and
				// only the bare name is shown.
				if (StringHelper.isNotEmpty(dr.getTable_comment()))
					v = dr.getTable_comment().split(";")[0];
			} catch (final Exception e) {
			}
			// generateEntityClass compares table names against this upper-cased value, so option
			// values must stay upper case for the description lookup to match.
			sb.append("<option value='" + dr.getTable_name().toUpperCase() + "'>" + dr.getTable_name().toUpperCase() + (StringHelper.isEmpty(v) ? "" : "(" + v + ")") + "</option> ");
		}
		sb.append("</select>  \n");
		sb.append("</div></td> \n");
		sb.append("				<td align='right'><input type='button' value='Class' class='button blue' onclick=\"goGenerate('class')\" /></td> \n");
		sb.append("				<td align='right'><input type='button' value='Field' class='button blue' onclick=\"goGenerate('field')\" /></td> \n");
		sb.append("				<td align='right'><input type='button' value='Column' class='button blue' onclick=\"goGenerate('column')\" /></td> \n");
		sb.append("				<td align='right'><input type='button' value='Json' class='button blue' onclick=\"goGenerate('json')\" /></td> \n");
		sb.append("			</tr> \n");
		sb.append("			<tr> \n");
		sb.append("				<td colspan='5'><textarea  class='editTextarea' rows='35' id='className' cols='80' readonly='readonly'></textarea></td> \n");
		sb.append("			</tr> \n");
		sb.append(" \n");
		sb.append("		</table> \n");
		sb.append("</body> \n");
		sb.append("</html> \n");

		// The encoding is set before getWriter is first called, because a writer that has already
		// been obtained keeps its original encoding.
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Content-type", "text/html;charset=UTF-8");
		try {
			response.getWriter().write(sb.toString());
			response.getWriter().flush();
			response.getWriter().close();
		} catch (final Exception e) {
		}
	}

	@RequestMapping(value = "/debug/code/generate")
	public void generate(HttpServletRequest request, HttpServletResponse response, String tableName, String type) throws Exception {
		if (!AppHelper.AppDebug)
			return;

		// These headers are set before the writer is obtained so the generated text goes out as
		// UTF-8.
		response.setCharacterEncoding("UTF-8");
		response.setHeader("Content-type", "text/html;charset=UTF-8");

		String value = "";

		// "class" is matched case-sensitively while "field" and "json" ignore case; any other type
		// leaves value empty and an empty body is sent.
		if (type.equals("class"))
			value = generateEntityClass(tableName);
		else if (type.equalsIgnoreCase("field"))
			value = generateStoreField(tableName);
		else if (type.equalsIgnoreCase("json"))
			value = generateEntityJson(tableName);
		try {
			response.getWriter().write(value);
			response.getWriter().flush();
			response.getWriter().close();
		} catch (final Exception e) {
		}

	}

	/**
	 * Builds a comma-separated list of quoted lower-case column names, e.g. columns ID and NAME
	 * give 'id','name'.
	 */
	private String generateStoreField(String tableName) throws Exception {
		final List<ColumnEntity> list = SpringHelper.AppGobalDao.getColumns(tableName);
		final StringBuilder sb = new StringBuilder("");

		for (final ColumnEntity dr : list) {
			final String fieldName = dr.getColumn_name().toLowerCase();
			sb.append("'" + fieldName + "',");
		}
		// Removes the trailing comma. With no columns the builder is empty, deleteCharAt(-1)
		// throws StringIndexOutOfBoundsException, and the exception propagates out of generate.
		sb.deleteCharAt(sb.length() - 1);
		return sb.toString();
	}

	/**
	 * Emits one line per column mapping the lower-case name to "type,label", with the label picked
	 * by nullability. A nullable varchar NAME gives "name":"varchar," followed by the nullable
	 * label.
	 */
	private String generateEntityJson(String tableName) {
		final List<ColumnEntity> list = SpringHelper.AppGobalDao.getColumns(tableName);
		final StringBuilder sb = new StringBuilder("{");
		sb.append("\n");
		for (final ColumnEntity dr : list) {
			final String fieldName = dr.getColumn_name().toLowerCase();
			final String columnDes = dr.isNullable() ? "可空" : "非空";
			sb.append("\"" + fieldName + "\":\"" + dr.getColumn_type() + "," + columnDes + "\",").append("\n");

		}
		// drop the trailing comma before the last line break
		sb.deleteCharAt(sb.length() - 2);
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Fills a class template in two passes. The header is written first with {import},
	 * {keyColumn}, {field} and {method} placeholders, because the imports, the key and the members
	 * are known only after scanning every column.
	 */
	private String generateEntityClass(String tableName) throws Exception {
		final List<ColumnEntity> list = SpringHelper.AppGobalDao.getColumns(tableName);
		final List<TableEntity> tables = SpringHelper.AppGobalDao.getTables();
		String tableDesc = "";
		for (final TableEntity dr : tables) {
			// Matches the upper-cased stored name against tableName as passed, so a lower-case
			// tableName finds nothing and the description stays empty.
			if (!dr.getTable_name().toUpperCase().equals(tableName))
				continue;
			String v = "";
			try {
				if (StringHelper.isNotEmpty(dr.getTable_comment()))
					v = dr.getTable_comment().split(";")[0];
			} catch (final Exception e) {
			}
			tableDesc = v;
			// The first matching table wins.
			break;
		}
		final StringBuilder sb = new StringBuilder();
		sb.append("import java.io.Serializable;\n");
		sb.append("import cn.ixvito.jdbc.entity.Table;\n");
		sb.append("{import}\n");
		sb.append("/**********************************************\n");
		sb.append("* " + tableDesc + "\n");
		sb.append("* @author: jdoe\n");
		sb.append("* @date: " + LocalDateHelper.format(LocalDateTime.now()) + "\n");
		sb.append("* @version: 2.0.0\n");
		sb.append("* @email: jdoe@mail.example\n");
		sb.append("* @Company: www.vendor.example\n");
		sb.append("*/\n");
		// The {keyColumn} slot is not quoted in the template; keyValue carries its own quotes.
		sb.append("@Table(tableName = \"" + tableName.toUpperCase() + "\", keyColumn =  {keyColumn} , sequenceName = \"\")\n");
		sb.append("public class " + StringHelper.toClassName(tableName) + " implements Serializable{\n");
		// A new random serialVersionUID is drawn on every generation, so two runs for one table
		// differ.
		sb.append("	private static final long serialVersionUID = " + new Random().nextLong() + "L;\n");
		sb.append("{field}\n");
		sb.append("{method}\n");
		sb.append("}");

		// sf collects field declarations, sm getters and setters, sp extra imports, and sk the
		// names of primary-key columns.
		final StringBuilder sf = new StringBuilder();
		final StringBuilder sm = new StringBuilder();
		final StringBuilder sp = new StringBuilder();
		final List<String> sk = new ArrayList<>();

		for (final ColumnEntity dr : list) {
			String type = "";
			// 设置数据类型
			final String data_type = dr.getColumn_type().toLowerCase();
			// Column types map as follows: varchar and varchar2 to String; int, number and integer
			// to Integer; float to Float; long to Long; date and datetime to LocalDateTime; double
			// to Double; anything else to String.
			if (data_type.equals("varchar") || data_type.equals("varchar2"))
				type = "String";
			else if (data_type.equals("int") || data_type.equals("number") || data_type.equals("integer"))
				type = "Integer";
			else if (data_type.equals("date") || data_type.equals("datetime")) {
				type = "LocalDateTime";
				// The indexOf check keeps several date columns from adding the same import twice.
				if (sp.indexOf("java.time.LocalDateTime;") < 0)
					sp.append("import java.time.LocalDateTime;\n");
			} else if (data_type.equals("float"))
				type = "Float";
			else if (data_type.equals("long"))
				type = "Long";
			else if (data_type.equalsIgnoreCase("double"))
				type = "Double";
			else
				type = "String";

			// The lower-cased column name serves as the field name, in getter and setter names,
			// and in the this-assignment.
			final String fieldName = dr.getColumn_name().toLowerCase();
			if (dr.isPrimaryKey())
				sk.add(fieldName.toUpperCase());
			final String fieldComment = dr.getColumn_comment();
			// A column comment becomes a line comment above the field and a doc comment above both
			// accessors; empty comments produce neither.
			if (StringHelper.isNotEmpty(fieldComment))
				sf.append("	//" + fieldComment + "\n");
			sf.append("	private " + type + " " + fieldName + ";\n");

			// Get复制
			if (StringHelper.isNotEmpty(fieldComment)) {
				sm.append("	/****\n");
				sm.append("	 * " + fieldComment + "\n");
				sm.append("	 */\n");
			}
			sm.append("	public " + type + " get" + StringHelper.upperFirstChar(fieldName) + "() {\n");
			sm.append("		return this." + fieldName + ";\n");
			sm.append("	}\n\n");

			// Set复制
			if (StringHelper.isNotEmpty(fieldComment)) {
				sm.append("	/****\n");
				sm.append("	 * " + fieldComment + "\n");
				sm.append("	 */\n");
			}
			sm.append("	public void set" + StringHelper.upperFirstChar(fieldName) + "(" + type + " " + fieldName + ") {\n");
			sm.append("		this." + fieldName + " = " + fieldName + ";\n");
			sm.append("	}\n\n");

		}

		String keyValue = "";
		// Exactly one key column gives e.g. keyColumn = "ID"; no key or a composite key gives an
		// empty string literal.
		if (sk.size() == 1) {
			keyValue += "\"" + sk.get(0) + "\"";
		} else {
			keyValue = "\"\"";
		}

		// String.replace substitutes every occurrence, and each placeholder appears once in the
		// template.
		return sb.toString().replace("{import}", sp.toString()).replace("{keyColumn}", keyValue).replace("{field}", sf.toString()).replace("{method}", sm.toString());
	}

	@RequestMapping("debug/secure/key")
	public Ajax key(String value) {
		if (!AppHelper.AppDebug)
			return new Ajax();

		// The key derives from the context path with slashes removed, e.g. "/shop" becomes "shop",
		// so each deployment path yields its own key.
		final byte[] key = SecureHelper.getSecureKey(SpringHelper.WebServletContext.getContextPath().replace("/", ""));

		// The value is triple-DES encrypted with that key and returned inside an Ajax wrapper.
		return new Ajax(SecureHelper.des3Encrypt(value, key));
	}

}
