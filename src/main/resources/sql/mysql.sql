-- Schema and seed rows of the frame for MySQL/MariaDB (run with lower_case_table_names=1).
-- The admin operator has id 0: its insert needs NO_AUTO_VALUE_ON_ZERO.
SET SESSION sql_mode = 'NO_AUTO_VALUE_ON_ZERO';

CREATE TABLE IF NOT EXISTS frame_dept (
  dept_id INT AUTO_INCREMENT PRIMARY KEY,
  dept_name VARCHAR(100) NOT NULL,
  dept_pid INT NOT NULL DEFAULT 0,
  dept_level INT,
  dept_desc VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS frame_role (
  role_id INT AUTO_INCREMENT PRIMARY KEY,
  role_name VARCHAR(100) NOT NULL,
  role_desc VARCHAR(255),
  home_page VARCHAR(255),
  create_optr INT,
  create_time DATETIME,
  thread_max INT
);

CREATE TABLE IF NOT EXISTS frame_optr (
  optr_id INT AUTO_INCREMENT PRIMARY KEY,
  optr_name VARCHAR(100),
  login_name VARCHAR(100) NOT NULL,
  login_pass VARCHAR(64),
  optr_alias VARCHAR(100),
  optr_sex VARCHAR(20),
  optr_status VARCHAR(20),
  optr_email VARCHAR(100),
  optr_mobile VARCHAR(40),
  optr_tel VARCHAR(40),
  optr_addr VARCHAR(255),
  optr_fax VARCHAR(40),
  optr_dept INT,
  optr_post VARCHAR(100),
  optr_level VARCHAR(20),
  optr_desc VARCHAR(255),
  create_optr INT,
  create_time DATETIME,
  optr_image MEDIUMTEXT
);

CREATE TABLE IF NOT EXISTS frame_optr_role (
  optr_id INT NOT NULL,
  role_id INT NOT NULL,
  PRIMARY KEY (optr_id, role_id)
);

CREATE TABLE IF NOT EXISTS frame_optr_res (
  optr_id INT NOT NULL,
  res_id INT NOT NULL,
  type VARCHAR(20),
  PRIMARY KEY (optr_id, res_id)
);

CREATE TABLE IF NOT EXISTS frame_optr_login (
  login_id INT AUTO_INCREMENT PRIMARY KEY,
  optr_id INT,
  login_name VARCHAR(100),
  login_time DATETIME,
  browser_type VARCHAR(100),
  browser_version VARCHAR(100),
  platform_type VARCHAR(100),
  platform_series VARCHAR(100),
  platform_version VARCHAR(100),
  login_addr VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS frame_optr_log (
  log_id INT AUTO_INCREMENT PRIMARY KEY,
  optr_id INT,
  log_type VARCHAR(100),
  log_time DATETIME,
  log_param TEXT
);

CREATE TABLE IF NOT EXISTS frame_res (
  res_id INT PRIMARY KEY,
  res_name VARCHAR(100),
  res_alias VARCHAR(100),
  res_url VARCHAR(255),
  res_pid INT NOT NULL DEFAULT 0,
  res_level INT,
  res_type VARCHAR(20),
  res_css VARCHAR(100),
  res_status VARCHAR(20),
  res_order INT,
  res_desc VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS frame_role_res (
  role_id INT NOT NULL,
  res_id INT NOT NULL,
  PRIMARY KEY (role_id, res_id)
);

CREATE TABLE IF NOT EXISTS frame_param (
  param_name VARCHAR(100) PRIMARY KEY,
  param_value VARCHAR(1000),
  param_value_type VARCHAR(40),
  param_desc VARCHAR(255),
  project_owner VARCHAR(255),
  protect_status VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS frame_dict_name (
  dict_name VARCHAR(100) PRIMARY KEY,
  dict_desc VARCHAR(255),
  modify_flag VARCHAR(20),
  frame_flag VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS frame_dict (
  dict_name VARCHAR(100) NOT NULL,
  dict_value VARCHAR(100) NOT NULL,
  dict_text VARCHAR(255),
  dict_order INT,
  PRIMARY KEY (dict_name, dict_value)
);

CREATE TABLE IF NOT EXISTS frame_module (
  module_id INT AUTO_INCREMENT PRIMARY KEY,
  module_name VARCHAR(100),
  module_alias VARCHAR(100),
  module_class VARCHAR(255),
  module_version VARCHAR(40),
  module_param TEXT,
  module_status VARCHAR(20),
  project_name VARCHAR(255),
  load_order INT
);

CREATE TABLE IF NOT EXISTS frame_timer (
  timer_id INT AUTO_INCREMENT PRIMARY KEY,
  timer_name VARCHAR(255),
  timer_class VARCHAR(255),
  timer_desc VARCHAR(255),
  timer_cron VARCHAR(100),
  timer_param TEXT,
  timer_status VARCHAR(20),
  timer_order INT,
  timer_start_time DATETIME,
  timer_end_time DATETIME,
  timer_last_time DATETIME,
  timer_next_time DATETIME,
  project_name VARCHAR(255),
  auto_run_flag VARCHAR(20),
  log_flag VARCHAR(20),
  reload_param_flag VARCHAR(20),
  running_status VARCHAR(20),
  single_run_flag VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS frame_timer_log (
  log_id INT AUTO_INCREMENT PRIMARY KEY,
  timer_id INT,
  log_note TEXT,
  log_param TEXT,
  run_start_time DATETIME,
  run_end_time DATETIME
);

CREATE TABLE IF NOT EXISTS frame_thread (
  thread_id INT AUTO_INCREMENT PRIMARY KEY,
  thread_name VARCHAR(255),
  thread_status VARCHAR(20),
  thread_status_time DATETIME,
  thread_type VARCHAR(20),
  thread_start_time DATETIME,
  thread_end_time DATETIME,
  thread_notice VARCHAR(1000),
  thread_percent INT,
  callback_type VARCHAR(20),
  callback_param TEXT,
  create_optr_id INT,
  create_login_name VARCHAR(100),
  create_optr_name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS frame_report (
  report_name VARCHAR(100) PRIMARY KEY,
  report_alias VARCHAR(255),
  res_id INT,
  report_sql TEXT,
  report_param TEXT,
  report_suffix VARCHAR(40),
  index_flag VARCHAR(20),
  report_type VARCHAR(20),
  with_thread VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS frame_report_detail (
  report_name VARCHAR(100) NOT NULL,
  field_order INT,
  field_name VARCHAR(100),
  field_length INT,
  field_text VARCHAR(255),
  field_date_type VARCHAR(40),
  field_status VARCHAR(20),
  dict_name VARCHAR(100)
);

CREATE TABLE IF NOT EXISTS frame_region_province (
  province_id VARCHAR(20) PRIMARY KEY,
  province_name VARCHAR(100),
  province_abbr VARCHAR(20),
  province_capital VARCHAR(100),
  province_short_name VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS frame_region_area (
  area_id VARCHAR(20) PRIMARY KEY,
  area_name VARCHAR(100),
  province_id VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS frame_region_city (
  city_id VARCHAR(20) PRIMARY KEY,
  city_name VARCHAR(100),
  area_id VARCHAR(20),
  province_id VARCHAR(20)
);

CREATE TABLE IF NOT EXISTS frame_nation (
  nation_id INT PRIMARY KEY,
  nation_name VARCHAR(100),
  rome_code VARCHAR(20),
  char_code VARCHAR(20)
);

-- admin / admin
INSERT IGNORE INTO frame_optr (optr_id, optr_name, login_name, login_pass, optr_status, create_optr, create_time)
VALUES (0, '超级管理员', 'admin', '21232F297A57A5A743894A0E4A801FC3', 'Active', 0, NOW());

INSERT IGNORE INTO frame_res (res_id, res_name, res_url, res_pid, res_level, res_type, res_status, res_order) VALUES
(1000, '系统管理', '', 0, 1, 'Menu', 'Active', 1),
(1011, '部门查询', 'frame/dept/page', 1000, 2, 'Action', 'Active', 11),
(1012, '部门管理', 'frame/dept/add', 1000, 2, 'Action', 'Active', 12),
(1021, '角色查询', 'frame/role/page', 1000, 2, 'Action', 'Active', 21),
(1022, '角色管理', 'frame/role/add', 1000, 2, 'Action', 'Active', 22),
(1023, '角色授权', 'frame/role/res/grant', 1000, 2, 'Action', 'Active', 23),
(1031, '操作员查询', 'frame/optr/page', 1000, 2, 'Action', 'Active', 31),
(1032, '操作员管理', 'frame/optr/add', 1000, 2, 'Action', 'Active', 32);

INSERT INTO frame_module (module_name, module_alias, module_class, module_version, module_param, module_status, project_name, load_order)
SELECT 'FrameTimer', '定时器', 'cn.ixvito.frame.timer.TimerModuleConfig', '1.0.0', 'FrameTimerThreadCount:10', 'Active', ',Ixvito,', 1
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM frame_module WHERE module_name = 'FrameTimer');

-- The AI module; placeholder credentials, the token is fetched on first use.
INSERT INTO frame_module (module_name, module_alias, module_class, module_version, module_param, module_status, project_name, load_order)
SELECT 'IxvitoAI', 'Acme ai', 'cn.ixvito.ai.util.AiModuleConfig', '1.0.0',
'BaiduOcrAppId:ixvito-ocr-app\nBaiduOcrAppKey:ixvito-ocr-key\nBaiduOcrSecretKey:ixvito-ocr-secret\nBaiduIdPhotoAppKey:ixvito-face-key\nBaiduIdPhotoSecretKey:ixvito-face-secret\nBaiduIdPhotoToken:none\nBaiduIdPhotoTokenExpireTime:2000-01-01 00:00:00',
'Active', ',Ixvito,', 2
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM frame_module WHERE module_name = 'IxvitoAI');
