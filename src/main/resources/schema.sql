CREATE TABLE IF NOT EXISTS tb_user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    email VARCHAR(255),
    bwplus_password VARCHAR(255),
    bw_password VARCHAR(255),
    mobile VARCHAR(32),
    create_time DATETIME,
    update_time DATETIME,
    bwplus_salt VARCHAR(64),
    last_login_time DATETIME,
    state INT,
    app_id VARCHAR(64),
    bw_salt VARCHAR(64)
);

CREATE TABLE IF NOT EXISTS tb_third_user (
    id INT AUTO_INCREMENT PRIMARY KEY,
    user_id INT,
    third_type VARCHAR(64),
    third_id VARCHAR(255),
    app_id VARCHAR(64),
    bind_time DATETIME
);

CREATE TABLE IF NOT EXISTS corporate (
    id INT AUTO_INCREMENT PRIMARY KEY,
    code VARCHAR(64),
    corporate_key VARCHAR(255)
);
