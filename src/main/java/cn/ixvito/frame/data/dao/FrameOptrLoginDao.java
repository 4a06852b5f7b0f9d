/*
 * Data access for FrameOptrLogin rows, using only the inherited PlatformDaoSupport operations.
 */
package cn.ixvito.frame.data.dao;

import cn.ixvito.frame.data.model.FrameOptrLogin;
import cn.ixvito.jdbc.core.PlatformDaoSupport;

import org.springframework.stereotype.Repository;

@Repository
public class FrameOptrLoginDao extends PlatformDaoSupport<FrameOptrLogin>{

}
