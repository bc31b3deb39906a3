package com.bumptech.glide.t.m;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

/**
 * 内部池用于保存常用的回收对象，以便重复使用，提高性能。
 */

public final class FactoryPools {

    /**
     * 将动态创建item的规则d放入池中
     * @param pool 存放item的池
     * @param factory 池中没有item时用于创建新item
     * @param <T> item的类型
     * @return 包装后的池
     */
    private static <T extends f> Pools.Pool<T> a(Pools.Pool<T> pool, d<T> factory){
        //创建池
        //注意：先取得空的重置器g，再动态创建池
        //这里创建的池是： e<T>的池
        return b(pool,factory,c());
    }

    /**
     * @param pool 存放item的池
     * @param factory 池中没有item时用于创建新item
     * @param resetter 放回池中时用于重置item
     * @param <T> item的类型
     * @return 包装后的池
     */
    private static <T> Pools.Pool<T> b(Pools.Pool<T> pool, d<T> factory, g<T> resetter){
        //用给定的池创建e
        return new e<>(pool,factory,resetter);
    }


    /**
     * Shared no-op resetter. It keeps no state, so one instance serves every item type.
     */
    private static final g<Object> a = new g<Object>() {
        @Override
        public void a(Object object) {

        }
    };

    /**
     * The unchecked cast holds because this resetter ignores its argument.
     */
    private static <T> g<T> c(){
        return (g<T>) a;
    }


    /**
     * 返回指定大小的item的容器。
     * 注意：item要实现f
     * @param size 池的大小
     * @param factory 池中没有item时用于创建新item
     * @param <T> item的类型
     * @return 包装后的池
     */
    public static <T extends f> Pools.Pool<T> d(int size, d<T> factory){
        return a(new Pools.SynchronizedPool<T>(size),factory);
    }


    /**
     * Default capacity of 20 lists.
     */
    public  static <T> Pools.Pool<List<T>> e(){
        return f(20);
    }


    //返回List池容器
    //list容器，也就是说，这个池可以存放List<T>类型的元素
    public static <T> Pools.Pool<List<T>> f(int size){
        //这里先创建的是指定容量的List<T>的池
        //d接口创建的是单个List<T>对象
        //g接口在放回池中时清空单个List<T>对象
        return b(
                new Pools.SynchronizedPool<List<T>>(size),
                new d<List<T>>() {
                    @Override
                    public List<T> a() {
                        return new ArrayList<>();
                    }
                },
                new g<List<T>>() {
                    @Override
                    public void a(List<T> object) {
                        // Cleared before going back, so every taker gets an empty list.
                        object.clear();
                    }
                }
        );
    }



    /**
     * 包装一个池：取出时池为空则由d创建新对象，放回时先由g重置
     * @param <T> item的类型
     */

    private static final class e<T> implements Pools.Pool<T>{
        private final Pools.Pool<T> c;
        private final d<T> a;
        private final g<T> b;


        e(Pools.Pool<T> pool, d<T> factory, g<T> resetter){
            this.c = pool;
            this.a = factory;
            this.b = resetter;
        }


        @Override
        public T acquire() {
            T result = c.acquire();
            // A null from c means it holds nothing, and only then is the factory asked for a new
            // item.
            if (result == null){
                result = a.a();
                if (Log.isLoggable("FactoryPools",Log.VERBOSE)){
                    Log.v("FactoryPools","Created new "+result.getClass());
                }
            }

            // Every item that implements f gets false on each take, whether it was reused or new.
            if (result instanceof f){
                ((f) result).d().b(false);
            }

            return result;
        }


        @Override
        public boolean release(T instance) {
            // Order on release: the f flag is set to true, then the resetter runs, then the item
            // goes to c.
            if (instance instanceof f){
                ((f) instance).d().b(true);
            }

            b.a(instance);

            // Returns c's result. The reset has already run even if c does not keep the item.
            return c.release(instance);
        }

    }



    public interface f{
        /**
         * 取出和放回池时通过返回的对象标记状态
         * @return 状态对象
         */
        c_2 d();
    }

    /**
     * Marks whether an item is back in the pool (b(true)) or taken out (b(false)).
     */
    public interface c_2 {
        void b(boolean isRecycled);
    }

    /**
     * 用于重置 放回池中的单个对象
     * @param <T> 单个对象的类型
     */
    public interface g<T>{
        void a(T object);
    }

    /**
     * 定义一个接口，用于池中没有对象时创建一个新对象
     * @param <T> 单个对象的类型
     */
    public interface d<T>{
        T a();
    }
}
