/*
 * Builds the Druid connection pool from static JdbcProperty values, so those must be set before
 * the Spring context creates these beans, and layers a JdbcTemplate, a transaction manager, a SQL
 * generator chosen by database type, a LOB handler and a transaction interceptor on it. The
 * pointcut advisor applies the interceptor to matching service methods. Because the class is a
 * @Configuration, the direct calls to getDataSource() and getDataSourceTransactionManager() inside
 * other bean methods return the container's single instance rather than new objects.
 */
package cn.ixvito.application.config;

import cn.ixvito.jdbc.core.JdbcProperty;
import cn.ixvito.jdbc.entity.DatabaseType;
import cn.ixvito.jdbc.generator.ISQLGenerator;
import cn.ixvito.jdbc.generator.MySqlSQLGenerator;
import cn.ixvito.jdbc.generator.OracleSQLGenerator;
import cn.ixvito.jdbc.generator.SQLServerSQLGenerator;
import cn.ixvito.jdbc.generator.SqliteSQLGenerator;

import com.alibaba.druid.pool.DruidDataSource;

import java.util.Properties;

import javax.sql.DataSource;

import org.springframework.aop.PointcutAdvisor;
import org.springframework.aop.support.RegexpMethodPointcutAdvisor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.jdbc.support.lob.DefaultLobHandler;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.interceptor.TransactionInterceptor;
import org.springframework.util.StringUtils;

/**
 * 数据源的配置类<br/>
 * oracle.jdbc.driver.OracleDriver
 */
@Configuration
@EnableAspectJAutoProxy
@EnableTransactionManagement
public class JdbcConfig{

	/**
	 * Spring calls init after creation and close on context shutdown, so the pool opens and
	 * releases its connections with the context.
	 */
	@Bean(destroyMethod="close",initMethod="init",name="dataSource")
	public DataSource getDataSource(){
		final DruidDataSource ds=new DruidDataSource();
		ds.setUrl(JdbcProperty.JdbcUrl);
		ds.setUsername(JdbcProperty.JdbcUser);
		ds.setPassword(JdbcProperty.JdbcPassword);
		
		// When no driver class is configured, the driver class name is left unset on the pool.
		if(!StringUtils.isEmpty(JdbcProperty.JdbcDriverClass)){
			ds.setDriverClassName(JdbcProperty.JdbcDriverClass);
		}
		
		ds.setInitialSize(JdbcProperty.JdbcInitialpoolsize);
		ds.setMaxActive(JdbcProperty.JdbcMaxpoolsize);
		ds.setMinIdle(JdbcProperty.JdbcMinpoolsize);
		// JdbcAcquireertydelay becomes the longest wait, in milliseconds, for a free connection.
		ds.setMaxWait(JdbcProperty.JdbcAcquireertydelay);
		ds.setUseUnfairLock(false);
		// Prepared-statement caching is turned on only for Oracle.
		if(DatabaseType.Oracle==JdbcProperty.DATABAETYPE){
			ds.setPoolPreparedStatements(true);
		}else{
			ds.setPoolPreparedStatements(false);
		}
		ds.setMaxOpenPreparedStatements(JdbcProperty.JdbcMaxstatments);
	
		ds.setValidationQuery(null);
		ds.setValidationQueryTimeout(JdbcProperty.JdbcCheckouttimeout);
		// Connections are not tested on borrow or return; only the idle check is on.
		ds.setTestOnBorrow(false);
		ds.setTestOnReturn(false);
		ds.setTestWhileIdle(true);
		
		return ds;
	}

	@Bean(name="jdbcTemplate")
	public JdbcTemplate getJdbcTemplate(){
		JdbcTemplate jdbc=new JdbcTemplate();
		jdbc.setDataSource(getDataSource());
		return jdbc;
	}
	
	/**
	 * 配置事务管理器
	 * @return
	 */
	@Bean(name="transactionManager")
	public DataSourceTransactionManager getDataSourceTransactionManager(){
		DataSourceTransactionManager ds=new DataSourceTransactionManager();
		ds.setDataSource(getDataSource());
		return ds;
	}
	
	/**
	 * 配置SqlGeneratory
	 * @return
	 */
	@Bean(name="sqlGenerator")
	public ISQLGenerator getSqlGenerator(){
		ISQLGenerator sqlGenerator=null;
		if(JdbcProperty.DATABAETYPE==DatabaseType.Oracle){
			sqlGenerator=new OracleSQLGenerator();
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.MySql){
			sqlGenerator=new MySqlSQLGenerator();
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.Sqlite){
			sqlGenerator=new SqliteSQLGenerator();
		}else if(JdbcProperty.DATABAETYPE==DatabaseType.SQLServer){
			sqlGenerator=new SQLServerSQLGenerator();
		}else{
			// Any other or unset database type falls back to the Oracle generator.
			sqlGenerator=new OracleSQLGenerator();
		}
		return sqlGenerator;
	}
	
	@Bean
	public DefaultLobHandler getDefaultLobHandler(){
		return new DefaultLobHandler();
	}
	
	@Bean
	public TransactionInterceptor getTransactionInterceptor(){
		TransactionInterceptor tv=new TransactionInterceptor();
		tv.setTransactionManager(getDataSourceTransactionManager());
		Properties prop=new Properties();
		// Keys are method-name patterns: for findAll both find* and * match, and the longer
		// pattern find* wins, so it runs read-only. Any other name, such as saveUser, runs in a
		// transaction that rolls back on any Exception, checked ones included.
		prop.put("find*","PROPAGATION_REQUIRED,readOnly");
		prop.put("get*","PROPAGATION_REQUIRED,readOnly");
		prop.put("query*","PROPAGATION_REQUIRED,readOnly");
		prop.put("*","PROPAGATION_REQUIRED,-Exception");
		tv.setTransactionAttributes(prop);
		return tv;
	}
	
	@Bean
	public PointcutAdvisor getPointcutAdvisor(){
		// This is a Java regex matched against the class name plus the method name, so the dots
		// and parentheses are regex syntax. For example, cn.ixvito.user.UserService.findAll
		// matches.
		return new RegexpMethodPointcutAdvisor("cn.ixvito..*Service.*(..)",getTransactionInterceptor());
	}
	
}
