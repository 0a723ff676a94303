#!/bin/sh
# Starts the local PostgreSQL and prepares the database of hibernate.cfg.xml: role and database
# dcsp2 (password dcsp2) and the table conn_pipe.
set -e
service postgresql start >/dev/null
until su postgres -c "pg_isready -q"; do sleep 1; done
su postgres -c "psql -qtAc \"select 1 from pg_roles where rolname = 'dcsp2'\"" | grep -q 1 ||
	su postgres -c "psql -qc \"create role dcsp2 login password 'dcsp2'\""
su postgres -c "psql -qtAc \"select 1 from pg_database where datname = 'dcsp2'\"" | grep -q 1 ||
	su postgres -c "createdb -O dcsp2 dcsp2"
PGPASSWORD=dcsp2 PGOPTIONS=--client-min-messages=warning psql -q -h localhost -U dcsp2 dcsp2 -f src/main/resources/conn_pipe.sql
