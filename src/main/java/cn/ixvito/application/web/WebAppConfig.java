/*
 * Configures Spring MVC for the application. It scans cn.ixvito for components, imports every
 * classpath spring*.xml file, and sets up message converters, suffix path matching, multipart
 * uploads, interceptors and CORS. WebAppStart registers this class in the root context, which the
 * dispatcher servlet also uses. getRealPath needs the static WebServletContext to be set first, or
 * it throws NullPointerException.
 */
package cn.ixvito.application.web;

import cn.ixvito.helper.JsonHelper;
import cn.ixvito.log.LogHelper;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletContext;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.ImportResource;
import org.springframework.http.MediaType;
import org.springframework.http.converter.BufferedImageHttpMessageConverter;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.GsonHttpMessageConverter;
import org.springframework.util.StringUtils;
import org.springframework.web.context.request.WebRequestInterceptor;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.PathMatchConfigurer;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurationSupport;

@Configuration
@ComponentScan(basePackages = { "cn.ixvito" })
@ImportResource("classpath:spring*.xml")
public class WebAppConfig extends WebMvcConfigurationSupport {
	//用于RealPath
	public static ServletContext WebServletContext = null;
	
	// Appends path to the web root's real path after turning forward slashes into the platform
	// separator, so on Windows "upload/a.txt" becomes "upload\a.txt".
	public static String getRealPath(String path) {
		return WebServletContext.getRealPath("/") + path.replace("/", File.separator);
	}

	// Adding converters here replaces Spring's default list. Gson comes first, so it handles JSON
	// and text/html bodies using the Gson that JsonHelper builds, and strings use UTF-8 instead of
	// the converter's ISO-8859-1 default.
	protected void configureMessageConverters(List<HttpMessageConverter<?>> converters) {
		List<MediaType> list = new ArrayList<MediaType>();
		list.add(MediaType.APPLICATION_JSON);
		list.add(MediaType.TEXT_HTML);
		list.add(MediaType.APPLICATION_JSON_UTF8);
		GsonHttpMessageConverter json = new GsonHttpMessageConverter();
		json.setSupportedMediaTypes(list);
		json.setGson(JsonHelper.createJson());
		converters.add(json);
		converters.add(new FormHttpMessageConverter());
		converters.add(new StringHttpMessageConverter(Charset.forName("utf-8")));
		converters.add(new ByteArrayHttpMessageConverter());
		converters.add(new BufferedImageHttpMessageConverter());
	}
	
	// Handlers are mapped without the servlet suffix (*.do, *.htm), which Spring 5.3 no longer
	// matches by default.
	@SuppressWarnings("deprecation")
	protected void configurePathMatch(PathMatchConfigurer configurer) {
		// With suffix matching on, a handler mapped to /user/list also answers /user/list.do and
		// /user/list.htm, which are the suffixes WebAppStart maps the dispatcher to.
		configurer.setUseSuffixPatternMatch(true);
	}

	// DispatcherServlet looks this bean up by the name multipartResolver, so the name must stay.
	// The size limits come from WebAppHelper fields that app.properties may already have
	// overwritten.
	@Bean(name = "multipartResolver")
	public CommonsMultipartResolver getCommonsMultipartResolver() {
		CommonsMultipartResolver cmr = new CommonsMultipartResolver();
		cmr.setDefaultEncoding("utf-8");
		// 上载文件最大大小
		cmr.setMaxUploadSize(WebAppHelper.MaxUploadSize);
		// 采用内存最大大小
		cmr.setMaxInMemorySize(WebAppHelper.MaxInMemorySize);
		return cmr;
	}

	// DefaultInterceptor is always registered first. Then each comma-separated class name in
	// AppInterceptors is tried as a HandlerInterceptor and, if that instantiation or cast fails,
	// as a WebRequestInterceptor. A name that fits neither is only logged.
	protected void addInterceptors(InterceptorRegistry registry) {
		DefaultInterceptor defaultInterceptor = new DefaultInterceptor();
		registry.addInterceptor(defaultInterceptor);
		// 是否需要增加用户自定义的拦截器
		if (StringUtils.isEmpty(WebAppHelper.AppInterceptors)) {
			return;
		}
		String[] array = WebAppHelper.AppInterceptors.trim().split(",");
		if (array.length > 0) {
			LogHelper.log("check custom interceptor, initializing it");
		}
		for (String inte : array) {
			try {
				// newInstance needs a public no-argument constructor, and the class name is
				// trimmed so spaces around commas are allowed.
				HandlerInterceptor interceptor = (HandlerInterceptor) Class.forName(inte.trim()).newInstance();
				registry.addInterceptor(interceptor);
			} catch (Exception ex) {
				try {
					WebRequestInterceptor interceptor = (WebRequestInterceptor) Class.forName(inte.trim()).newInstance();
					registry.addWebRequestInterceptor(interceptor);
				} catch (Exception exx) {
					LogHelper.error("custom interceptor init error,please check it:[" + WebAppHelper.AppInterceptors + "]");
				}
			}
		}

	}
	// Allows any origin to call every path with the listed methods.
	public void addCorsMappings(CorsRegistry registry) {  
	    registry.addMapping("/**")  
	            .allowedOrigins("*")  
	            .allowedMethods("GET", "HEAD", "POST", "PUT", "PATCH", "DELETE", "OPTIONS", "TRACE");  
	  
	}  
}
