/*
 * Base class for the services, giving them a helper that writes an operator log row through the
 * shared SpringHelper.AppGobalDao and returns it.
 */
package cn.ixvito.frame.service;

import cn.ixvito.application.SpringHelper;
import cn.ixvito.frame.data.model.FrameOptr;
import cn.ixvito.frame.data.model.FrameOptrLog;

import java.time.LocalDateTime;

public class FrameService {
	protected FrameOptrLog log(FrameOptr optr, String businessType, Object... values) {
		FrameOptrLog log = new FrameOptrLog();
		if (optr != null) {
			log.setOptr_id(optr.getOptr_id());
		} else {
			// With no operator, the row is written under id -1.
			log.setOptr_id(-1);
		}
		log.setLog_time(LocalDateTime.now());
		log.setLog_type(businessType);
		StringBuilder value = new StringBuilder("");
		// Null values are skipped and the rest are joined with "~"; for example, ("a", null, 7)
		// gives "a~7". If nothing remains, log_param is left unset.
		for (Object obj : values) {
			if (obj != null) {
				value.append(obj.toString()).append("~");
			}
		}
		if (value.length() > 0) {
			value.deleteCharAt(value.length() - 1);
			log.setLog_param(value.toString());
		}
		SpringHelper.AppGobalDao.insert(log);
		return log;
	}
}
