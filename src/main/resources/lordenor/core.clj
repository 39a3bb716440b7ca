(ns lordenor.core)

(defn -main
  [& args]
  (doseq [name (or args ["World"])]
    (println (str "Hello, " name "!"))))
