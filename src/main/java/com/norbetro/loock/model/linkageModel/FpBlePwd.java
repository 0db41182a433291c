/*
 * Gson maps the response into a tree that holds an error number and a list of members. Each
 * member's settings hold a permission node with three lists: fingerprints, Bluetooth keys and
 * passwords. Every list entry carries an id and a name, and password entries add a state and an
 * operation stage. Callers walk getUsers, getSettings and getPermission, then one of getFp, getBle
 * or getPwd, before reading getList. Any level may be null when the response omits it, because
 * Gson leaves absent fields unset.
 */
package com.norbetro.loock.model.linkageModel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * api/lock/v1/auth 的应答：锁的各成员及其指纹、蓝牙、密码
 */
public class FpBlePwd {
    /**
     * Gson fills this from a key spelled exactly ErrNo, because it has no SerializedName; the
     * field is public even though a getter exists.
     */
    public int ErrNo;
    /**
     * The JSON key is members while the Java field is users, so renaming the field does not change
     * the wire format.
     */
    @SerializedName("members")
    private List<User> users;

    public int getErrNo() {
        return ErrNo;
    }

    public List<User> getUsers() {
        return users;
    }

    public static class User {
        private Settings settings;

        public Settings getSettings() {
            return settings;
        }

        public static class Settings {
            private Permission permission;

            public Permission getPermission() {
                return permission;
            }

            public static class Permission {
                private Fp fp;
                private Ble ble;
                private Pwd pwd;

                public Fp getFp() {
                    return fp;
                }

                public Ble getBle() {
                    return ble;
                }

                public Pwd getPwd() {
                    return pwd;
                }

                public static class Fp {
                    private List<Mlist> list;

                    public List<Mlist> getList() {
                        return list;
                    }

                    /**
                     * Fp, Ble and Pwd each declare their own Mlist class, so the three element
                     * types are distinct and can't be used in place of one another even where
                     * their fields match.
                     */
                    public static class Mlist {
                        private int id;
                        private String name;

                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }
                    }
                }

                public static class Ble {
                    private List<Mlist> list;

                    public List<Mlist> getList() {
                        return list;
                    }

                    public static class Mlist {
                        private int id;
                        private String name;

                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }
                    }
                }

                public static class Pwd {
                    private List<Mlist> list;

                    public List<Mlist> getList() {
                        return list;
                    }

                    public static class Mlist {
                        private int id;
                        private String name;
                        /**
                         * Raw integers copied from the response with no interpretation here.
                         */
                        private int pwd_state;
                        private int operation_stage;

                        public int getId() {
                            return id;
                        }

                        public String getName() {
                            return name;
                        }

                        public int getPwd_state() {
                            return pwd_state;
                        }

                        public int getOperation_stage() {
                            return operation_stage;
                        }
                    }
                }
            }
        }
    }
}
