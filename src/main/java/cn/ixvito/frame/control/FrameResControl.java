/*
 * Exposes endpoints for paging, adding, editing, deleting and syncing system resources, which call
 * authAdminRole first, plus lookups of one or all resources, which do not. Writes go through the
 * service and reads through the DAO. Sync loads two UTF-8 property files from the classpath, one
 * for framework resources and one for system resources, and hands both to the service.
 */
package cn.ixvito.frame.control;

import cn.ixvito.application.web.Ajax;
import cn.ixvito.frame.data.dao.FrameResDao;
import cn.ixvito.frame.data.model.FrameRes;
import cn.ixvito.frame.exception.BusinessException;
import cn.ixvito.frame.service.FrameResService;
import cn.ixvito.helper.StringHelper;
import cn.ixvito.jdbc.entity.QueryOrder;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.EncodedResource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.core.io.support.ResourcePatternResolver;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统资源控制器
 */
@RestController
public class FrameResControl extends FrameControl {

    @Autowired
    private FrameResService sFrameRes;

    @Autowired
    private FrameResDao daoFrameRes;

    //系统资源分页
    @RequestMapping(value = "frame/res/page")
    public Ajax page(String query, Integer limit, Integer start,
            String order, String type) {
        this.authAdminRole();

        // Paging defaults to ordering by res_id.
        order = StringHelper.isEmpty(order) ? "res_id" : order;
        return new Ajax(
                this.daoFrameRes.pageRes(start, limit, query, this.getQueryOrder(order, type)));
    }

    @RequestMapping(value = "frame/res/all")
    public Ajax all() {
        // Returns every resource ordered by res_id.
        return new Ajax(this.daoFrameRes.all(new QueryOrder("res_id")));
    }

    @RequestMapping(value = "frame/res/find")
    public Ajax find(Integer resId) {
        return new Ajax(this.daoFrameRes.find(resId));
    }

    //新增资源
    @RequestMapping(value = "frame/res/add")
    public Ajax add(FrameRes res) {
        this.authAdminRole();

        this.sFrameRes.addRes(res);
        return new Ajax();
    }

    //编辑资源
    @RequestMapping(value = "frame/res/edit")
    public Ajax edit(FrameRes res) {
        this.authAdminRole();

        this.sFrameRes.editRes(res);
        return new Ajax();
    }

    //删除资源
    @RequestMapping(value = "frame/res/delete")
    public Ajax delete(int res_id) {
        this.authAdminRole();

        this.sFrameRes.deleteRes(res_id);
        return new Ajax();
    }

    //同步资源
    @RequestMapping(value = "frame/res/sync")
    public Ajax syncRes() {
        this.authAdminRole();

        Properties framePro = null, sysPro = null;
        Resource resource = null;
        // A failure to load either file, including a missing frame-res.properties, produces the
        // same message, which names sys-res.properties.
        try {
            ResourcePatternResolver resourceLoader = new PathMatchingResourcePatternResolver();
            resource = resourceLoader.getResource("classpath:/frame-res.properties");
            framePro = PropertiesLoaderUtils.loadProperties(new EncodedResource(resource, "UTF-8"));

            resource = resourceLoader.getResource("classpath:/sys-res.properties");
            sysPro = PropertiesLoaderUtils.loadProperties(new EncodedResource(resource, "UTF-8"));
        } catch (Exception e) {
            throw new BusinessException("配置文件不存在，请在项目根目录下新建sys-res.properties，并配置【 url=ID,菜单名称】 的业务菜单！");
        }

        // Sync runs only after both property sets have loaded.
        this.sFrameRes.syncRes(framePro, sysPro);
        return new Ajax();
    }
}
