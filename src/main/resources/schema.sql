create table if not exists manifest_tasks_java (
    taskid int auto_increment primary key,
    src_file text,
    job text,
    weight text not null default '',
    manifest text not null default '',
    minimum text not null default '',
    excel text not null default '',
    return_mail text not null default '',
    split text not null default '',
    sort_method text not null default '0'
);
