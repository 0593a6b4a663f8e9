-- The database and the user that commun.Interaction connects with (see its makeConnection).
-- No tables: the code names none. Run as the server's root: mariadb < src/main/sql/phenpreirrb.sql
CREATE DATABASE IF NOT EXISTS phenpreirrb;
CREATE USER IF NOT EXISTS 'dbuser'@'localhost' IDENTIFIED BY 'PASSWORD_PLACEHOLDER';
GRANT ALL PRIVILEGES ON phenpreirrb.* TO 'dbuser'@'localhost';
